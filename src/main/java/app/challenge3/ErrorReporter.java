/*
 * Serves as the RxJava error callback for many subscriptions. accept receives the Throwable and
 * hands it to one static handler chosen by the instance's variant. Every handler logs through
 * Timber at error or warn level, some with a fixed message, and none rethrows, so the error ends
 * at this consumer. The variant is final and the handlers are static, so the shared constants
 * carry no other state and can be passed to any number of subscriptions at once.
 */
package app.challenge3;

import timber.log.Timber;

import challenge.posts.ChallengePostsFragment;
import com.lorriro.location.TimezoneReceiver;
import io.reactivex.functions.Consumer;

public final class ErrorReporter implements Consumer {

    /**
     * Each constant's number is its variant and selects the case of the same number in accept; the
     * name says which handler runs, with ERROR_LOG_n running handleErrorLogn.
     */
    public static final ErrorReporter
            LEAVE_CHALLENGE = new ErrorReporter(0);
    public static final ErrorReporter
            ERROR_LOG_1 = new ErrorReporter(1);
    public static final ErrorReporter
            ERROR_LOG_2 = new ErrorReporter(2);
    public static final ErrorReporter
            ERROR_LOG_3 = new ErrorReporter(3);
    /**
     * Runs a handler with the same message as LEAVE_CHALLENGE, so the log cannot show which of the
     * two reported.
     */
    public static final ErrorReporter
            LEAVE_CHALLENGE_ALT = new ErrorReporter(4);
    public static final ErrorReporter
            ERROR_LOG_5 = new ErrorReporter(5);
    public static final ErrorReporter
            ERROR_LOG_6 = new ErrorReporter(6);
    public static final ErrorReporter
            ERROR_LOG_7 = new ErrorReporter(7);
    public static final ErrorReporter
            ERROR_LOG_8 = new ErrorReporter(8);
    public static final ErrorReporter
            ERROR_LOG_9 = new ErrorReporter(9);
    public static final ErrorReporter
            ERROR_LOG_10 = new ErrorReporter(10);
    public static final ErrorReporter
            CHANGE_JOURNEY = new ErrorReporter(11);
    public static final ErrorReporter
            ERROR_LOG_12 = new ErrorReporter(12);
    public static final ErrorReporter
            ERROR_LOG_13 = new ErrorReporter(13);
    public static final ErrorReporter
            ERROR_LOG_14 = new ErrorReporter(14);
    public static final ErrorReporter
            ERROR_LOG_15 = new ErrorReporter(15);
    public static final ErrorReporter
            ERROR_LOG_16 = new ErrorReporter(16);
    public static final ErrorReporter
            CONNECT_OR_REVOKE = new ErrorReporter(17);
    public static final ErrorReporter
            GO_BACK = new ErrorReporter(18);
    public static final ErrorReporter
            TIMEZONE_UPDATE = new ErrorReporter(19);
    public static final ErrorReporter
            ERROR_LOG_20 = new ErrorReporter(20);
    public static final ErrorReporter
            ERROR_LOG_21 = new ErrorReporter(21);
    public static final ErrorReporter
            ERROR_LOG_22 = new ErrorReporter(22);
    public static final ErrorReporter
            ERROR_LOG_23 = new ErrorReporter(23);
    public static final ErrorReporter
            ERROR_LOG_24 = new ErrorReporter(24);
    public static final ErrorReporter
            ERROR_LOG_25 = new ErrorReporter(25);
    public static final ErrorReporter
            SELECT_REWARD = new ErrorReporter(26);
    public static final ErrorReporter
            RETRIEVE_POINTS = new ErrorReporter(27);
    public static final ErrorReporter
            ERROR_LOG_28 = new ErrorReporter(28);
    /**
     * Variant 29 has no case of its own; it reaches the default branch.
     */
    public static final ErrorReporter
            ERROR_LOG_DEFAULT = new ErrorReporter(29);

    // Selects which handler this instance runs
    public final int variant;

    /**
     * Public, so callers can build instances with any int; values outside 0 to 28 log like
     * ERROR_LOG_DEFAULT.
     */
    public ErrorReporter(int variant) {
        this.variant = variant;
    }

    /**
     * Each case returns right after its handler, so exactly one handler runs per error.
     */
    @Override
    public final void accept(Object e) {
        // Each case casts the item to Throwable, so a non-Throwable item throws ClassCastException
        // before anything is logged.
        switch (variant) {
            case 0:
                handleLeaveChallenge(
                        (Throwable) e);
                return;
            case 1:
                handleErrorLog1(
                        (Throwable) e);
                return;
            case 2:
                handleErrorLog2(
                        (Throwable) e);
                return;
            case 3:
                handleErrorLog3(
                        (Throwable) e);
                return;
            case 4:
                handleLeaveChallengeAlt(
                        (Throwable) e);
                return;
            case 5:
                handleErrorLog5(
                        (Throwable) e);
                return;
            case 6:
                handleErrorLog6(
                        (Throwable) e);
                return;
            case 7:
                handleErrorLog7(
                        (Throwable) e);
                return;
            case 8:
                handleErrorLog8(
                        (Throwable) e);
                return;
            case 9:
                handleErrorLog9(
                        (Throwable) e);
                return;
            case 10:
                handleErrorLog10(
                        (Throwable) e);
                return;
            case 11:
                handleChangeJourney(
                        (Throwable) e);
                return;
            case 12:
                handleErrorLog12(
                        (Throwable) e);
                return;
            case 13:
                handleErrorLog13(
                        (Throwable) e);
                return;
            case 14:
                handleErrorLog14(
                        (Throwable) e);
                return;
            case 15:
                handleErrorLog15(
                        (Throwable) e);
                return;
            case 16:
                handleErrorLog16(
                        (Throwable) e);
                return;
            case 17:
                handleConnectOrRevoke(
                        (Throwable) e);
                return;
            case 18:
                handleGoBack((Throwable) e);
                return;
            case 19:
                handleTimezoneUpdate(
                        (Throwable) e);
                return;
            case 20:
                handleErrorLog20(
                        (Throwable) e);
                return;
            case 21:
                handleErrorLog21(
                        (Throwable) e);
                return;
            case 22:
                handleErrorLog22(
                        (Throwable) e);
                return;
            case 23:
                handleErrorLog23(
                        (Throwable) e);
                return;
            case 24:
                handleErrorLog24(
                        (Throwable) e);
                return;
            case 25:
                handleErrorLog25(
                        (Throwable) e);
                return;
            case 26:
                handleSelectReward(
                        (Throwable) e);
                return;
            case 27:
                handleRetrievePoints(
                        (Throwable) e);
                return;
            case 28:
                handleErrorLog28(
                        (Throwable) e);
                return;
            default:
                handleErrorLogDefault(
                        (Throwable) e);
                return;
        }
    }


    private static void handleErrorLog1(
            Throwable e) {
        // Logs at error level with the throwable alone, which records its message and stack trace
        // but no context text; the other numbered error-level handlers do the same.
        Timber.e(e);
    }

    private static void handleErrorLog9(
            Throwable th) {
        // Logs at warn level instead of error; variants 6, 7, 20, 23, 24 and 28 also warn.
        Timber.w(th);
    }

    private static void handleErrorLog2(
            Throwable e) {
        Timber.e(e);
    }

    private static void handleErrorLog3(
            Throwable e) {
        Timber.e(e);
    }

    private static void handleErrorLog5(
            Throwable e) {
        Timber.e(e);
    }

    private static void handleErrorLog6(
            Throwable th) {
        Timber.w(th);
    }

    private static void handleConnectOrRevoke(
            Throwable e) {
        // Adds a fixed message to the throwable so the log entry names the step that failed.
        Timber.e(e, "Error connecting or revoking connection");
    }

    private static void handleErrorLog7(
            Throwable th) {
        Timber.w(th);
    }

    private static void handleErrorLog21(
            Throwable e) {
        Timber.e(e);
    }

    private static void handleErrorLogDefault(
            Throwable e) {
        Timber.e(e);
    }

    private static void handleGoBack(
            Throwable e) {
        Timber.e(e, "Error going back");
    }

    private static void handleLeaveChallenge(
            Throwable e) {
        Timber.e(e, "Error leaving challenge");
    }

    private static void handleLeaveChallengeAlt(
            Throwable e) {
        Timber.e(e, "Error leaving challenge");
    }

    private static void handleChangeJourney(
            Throwable e) {
        Timber.e(e, "Error changing journey");
    }

    private static void handleErrorLog13(
            Throwable e) {
        Timber.e(e);
    }

    private static void handleErrorLog14(
            Throwable e) {
        Timber.e(e);
    }

    private static void handleErrorLog15(
            Throwable e) {
        Timber.e(e);
    }

    private static void handleErrorLog16(
            Throwable e) {
        Timber.e(e);
    }

    /**
     * Reached by ERROR_LOG_8; apart from the class read it logs exactly like handleErrorLog1.
     */
    private static void handleErrorLog8(
            Throwable th) {
        // Static field read; the value is unused
        Class<?> marker = ChallengePostsFragment.class;
        Timber.e(th);
    }

    private static void handleErrorLog10(
            Throwable e) {
        Timber.e(e);
    }

    private static void handleErrorLog12(
            Throwable e) {
        Timber.e(e);
    }

    private static void handleSelectReward(
            Throwable th) {
        // Only the fixed message is passed to Timber; th is not logged, so this entry carries no
        // stack trace or cause.
        Timber.e("Error selecting reward");
    }

    private static void handleErrorLog20(
            Throwable th) {
        Timber.w(th);
    }

    private static void handleRetrievePoints(
            Throwable e) {
        // Only logs; this handler supplies no value itself, and the stream's error ends here.
        Timber.e(e, "Failed to retrieve user points, using cached value");
    }

    private static void handleTimezoneUpdate(
            Throwable th) {
        // Static field read; the value is unused
        int marker = TimezoneReceiver.INITIAL_VALUE;
        // Logs the throwable with a fixed message at error level, like the other named handlers.
        Timber.e(th, "Error updating user timezone");
    }

    private static void handleErrorLog22(
            Throwable e) {
        Timber.e(e);
    }

    private static void handleErrorLog23(
            Throwable th) {
        Timber.w(th);
    }

    private static void handleErrorLog24(
            Throwable th) {
        Timber.w(th);
    }

    private static void handleErrorLog25(
            Throwable e) {
        Timber.e(e);
    }

    private static void handleErrorLog28(
            Throwable th) {
        // Last of the warn-level handlers; as in every other case, the error is consumed here and
        // not rethrown.
        Timber.w(th);
    }
}
