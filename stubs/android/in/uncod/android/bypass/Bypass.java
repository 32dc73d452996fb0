// Stand-in for Bypass (in.uncod.android.bypass), the markdown renderer the app shows texts with; the
// library is not served. It renders the markdown the app's texts use into spans: paragraphs,
// "#" headings, "-"/"*"/"+" bullets, **bold**/__bold__, *italic*/_italic_ and [text](url) links.
package in.uncod.android.bypass;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BulletSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Bypass {

    private static final Pattern HEADING = Pattern.compile("^(#{1,6})\\s+(.*?)\\s*#*$");
    private static final Pattern BULLET = Pattern.compile("^\\s*[-*+]\\s+(.*)$");
    private static final Pattern INLINE = Pattern.compile(
            "\\[([^\\]]+)\\]\\(([^)\\s]+)\\)|\\*\\*(.+?)\\*\\*|__(.+?)__|\\*(.+?)\\*|(?<![\\w])_(.+?)_(?![\\w])");

    public Bypass(Context context) {
    }

    /**
     * Only the forms listed above are recognised. Numbered lists, block quotes, code and
     * horizontal rules come out as plain text here, whereas the Bypass library renders them with
     * their own formatting.
     */
    public CharSequence markdownToSpannable(String markdown) {
        SpannableStringBuilder out = new SpannableStringBuilder();
        if (markdown == null) {
            return out;
        }
        boolean blankBefore = false;
        for (String line : markdown.replace("\r\n", "\n").split("\n", -1)) {
            if (line.trim().isEmpty()) {
                blankBefore = out.length() > 0;
                continue;
            }
            if (out.length() > 0) {
                out.append(blankBefore ? "\n\n" : "\n");
            }
            blankBefore = false;
            int start = out.length();
            Matcher heading = HEADING.matcher(line.trim());
            Matcher bullet = BULLET.matcher(line);
            if (heading.matches()) {
                appendInline(out, heading.group(2));
                float size = 2.0f - 0.2f * (heading.group(1).length() - 1);
                out.setSpan(new RelativeSizeSpan(Math.max(size, 1.0f)), start, out.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                out.setSpan(new StyleSpan(Typeface.BOLD), start, out.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (bullet.matches()) {
                appendInline(out, bullet.group(1));
                out.setSpan(new BulletSpan(), start, out.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                appendInline(out, line.trim());
            }
        }
        return out;
    }

    private static void appendInline(SpannableStringBuilder out, String text) {
        Matcher m = INLINE.matcher(text);
        int last = 0;
        while (m.find()) {
            out.append(text, last, m.start());
            int start = out.length();
            if (m.group(1) != null) {
                appendInline(out, m.group(1));
                out.setSpan(new URLSpan(m.group(2)), start, out.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                boolean bold = m.group(3) != null || m.group(4) != null;
                String inner = m.group(3) != null ? m.group(3) : m.group(4) != null ? m.group(4)
                        : m.group(5) != null ? m.group(5) : m.group(6);
                appendInline(out, inner);
                out.setSpan(new StyleSpan(bold ? Typeface.BOLD : Typeface.ITALIC), start, out.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            last = m.end();
        }
        out.append(text, last, text.length());
    }
}
