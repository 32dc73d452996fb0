/*
 * Appends a string and then a char to the caller's builder, returning all of its text.
 */
package ff;

public final class TextAppender {

    public static String appendStringAndChar(StringBuilder builder, String string, char charToAppend) {
        builder.append(string);
        builder.append(charToAppend);
        return builder.toString();
    }

}
