package text;

/**
 * A cursor over some input, one character at a time: index is the position of currentChar, length
 * the input's length, and trimmed the last range taken with surrounding whitespace cut off.
 */
public abstract class BaseCursor {

    public int index;

    public int length;

    public char currentChar;

    public String trimmed;

    public BaseCursor(int features) {
    }

    public abstract void advance();

    public abstract void advanceChar();

    public abstract void setTrimmedRange(int start, int end);
}
