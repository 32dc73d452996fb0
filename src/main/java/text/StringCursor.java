/*
 * A character cursor over a String: advance and advanceChar both step index and load the next
 * character, and setTrimmedRange stores a whitespace-trimmed substring in trimmed.
 */
package text;

public class StringCursor extends BaseCursor {


    public String text;

    public StringCursor(int args) {
        super(args);
    }

    @Override
    public void advance() {
        index++;

        // past the end, SUB marks the end of input
        if (index >= (length))
            currentChar = '\u001a';
        else
            currentChar = text.charAt(index);
    }

    @Override
    public void advanceChar() {
        index++;

        if (index >= (length))
            currentChar = '\u001a';
        else
            currentChar = text.charAt(index);
    }

    @Override
    public void setTrimmedRange(int start, int end) {

        int index1 = start;
        while (index1 < (end - 1) && Character.isWhitespace(text.charAt(index1))) {

            index1++;
        }

        int index2 = end - 1;
        while (index2 > index1 && Character.isWhitespace(text.charAt(index2))) {

            index2--;
        }

        // For "  ab " with start 0 and end 5 the result is "ab"; an all-whitespace range keeps one
        // character, since index1 stops at end - 1.
        trimmed = text.substring(index1, index2 + 1);
    }
}
