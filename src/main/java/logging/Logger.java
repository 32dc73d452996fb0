/*
 * Each method passes its arguments straight to a single Timber call, so the log level depends only
 * on which method is called. The d, a, debug, log and logMessage methods log at debug; trace and
 * verbose log at verbose; g and info log at info; the warning group logs at warn; the error group
 * logs at error. Nothing is stored here, so the Timber trees that are planted decide where each
 * line ends up.
 */
package logging;

import timber.log.Timber;

/**
 * The app's log calls, under the names its classes use, handed on to Timber. Messages take
 * String.format arguments, as Timber's do.
 */
public final class Logger {

    public static void d(String message, Object... args) {
        Timber.d(message, args);
    }

    /**
     * Logs only the throwable at debug level, and Timber builds the line from its stack trace.
     */
    public static void d(Throwable error) {
        Timber.d(error);
    }

    public static void a(String message, Object... args) {
        Timber.d(message, args);
    }

    public static void debug(String message, Object... args) {
        Timber.d(message, args);
    }

    public static void log(String message, Object... args) {
        Timber.d(message, args);
    }

    public static void logMessage(String message, Object... args) {
        Timber.d(message, args);
    }

    public static void trace(String message, Object... args) {
        Timber.v(message, args);
    }

    public static void verbose(String message, Object... args) {
        Timber.v(message, args);
    }

    public static void g(String message, Object... args) {
        Timber.i(message, args);
    }

    public static void info(String message, Object... args) {
        Timber.i(message, args);
    }

    public static void warning(String message, Object... args) {
        Timber.w(message, args);
    }

    public static void logWarn(String message, Object... args) {
        Timber.w(message, args);
    }

    /**
     * Logs the throwable alone at warn level, with no message of its own.
     */
    public static void warn(Throwable error) {
        Timber.w(error);
    }

    public static void error(String message, Object... args) {
        Timber.e(message, args);
    }

    /**
     * The throwable comes first, and Timber appends its stack trace after the formatted message.
     */
    public static void error(Throwable error, String message, Object... args) {
        Timber.e(error, message, args);
    }

    public static void logErrorMessage(String message, Object... args) {
        Timber.e(message, args);
    }

    public static void e(Throwable error, String message, Object... args) {
        Timber.e(error, message, args);
    }

    /**
     * All the single-throwable error methods (logError, logException, exception, logFailure) make
     * this same Timber.e(Throwable) call.
     */
    public static void logError(Throwable error) {
        Timber.e(error);
    }

    public static void logError(Throwable error, String message, Object... args) {
        Timber.e(error, message, args);
    }

    public static void logException(Throwable error) {
        Timber.e(error);
    }

    public static void exception(Throwable error) {
        Timber.e(error);
    }

    public static void logFailure(Throwable error) {
        Timber.e(error);
    }
}
