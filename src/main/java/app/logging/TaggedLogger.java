/*
 * Holds a log tag, a bracketed prefix built from optional path tags, and the lowest Android log
 * level enabled for that tag. It formats messages with that prefix.
 */
package app.logging;

import android.util.Log;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.internal.GmsLogger;

import java.util.Locale;

public class TaggedLogger {
    public final String tag;
    public final String prefix;
    public final int level;

    public TaggedLogger(@RecentlyNonNull String tag, @RecentlyNonNull String... pathTags) {
        // With no path tags the prefix is empty. Otherwise the tags are comma-joined inside
        // brackets with a trailing space, so ("a", "b") gives "[a,b] ".
        if(pathTags.length == 0) {
            this.prefix = "";
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append('[');
            for (int i = 0; i < pathTags.length; i++) {
                String t = pathTags[i];
                if(sb.length() > 1) {
                    sb.append(",");
                }
                sb.append(t);
            }
            sb.append("] ");
            this.prefix = sb.toString();
        }
        this.tag = tag;
        new GmsLogger(tag);
        // Scans levels 2 (VERBOSE) through 7 (ASSERT) and keeps the first one that Log.isLoggable
        // accepts. If none is accepted, level ends at 8, which fails the logDebug check.
        int i = 2;
        for(; i <= 7; i++) {
            if(Log.isLoggable(tag, i)) {
                break;
            }
        }
        this.level = i;
    }

    public void logDebug(@RecentlyNonNull String messageFormat, Object... args) {
        if(level <= Log.DEBUG) {
            String msg = args.length > 0 ? String.format(Locale.US, messageFormat, args) : messageFormat;
            // the message is built but not written anywhere
            prefix.concat(msg);
        }
    }

    public void log(@RecentlyNonNull String messageFormat, Object... args) {
        String msg = args.length > 0 ? String.format(Locale.US, messageFormat, args) : messageFormat;
        // the message is built but not written anywhere
        prefix.concat(msg);
    }
}
