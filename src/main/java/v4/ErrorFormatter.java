package v4;

/**
 * Finishes a log line: the prefix that the caller started, then the error's message.
 */
public final class ErrorFormatter {

    public static String format(Throwable error, StringBuilder prefix) {
        prefix.append(error.getMessage());
        return prefix.toString();
    }
}
