/*
 * Error callbacks for challenge streams that log with Timber, where each instance's kind picks the
 * message and level. One shared constant exists for every kind from 0 to 29. Kinds 0, 2, 3 and 8
 * log a fixed message and discard the error. Kinds 4 to 7 and 18 log the Throwable with a message.
 * The remaining kinds log only the Throwable, as warnings for 15, 16, 25 and 26 and as errors
 * otherwise. Every kind except 0, 2, 3 and 8 casts obj to Throwable, so it must receive one.
 */
package app.challenge2;
import io.reactivex.functions.Consumer;

import timber.log.Timber;

public final class ChallengeErrorLogger implements Consumer {
    /**
     * Each constant's name matches its kind: LOGGER_GENERIC_n holds kind n, and the named ones
     * hold the kinds their switch messages describe.
     */
    public static final ChallengeErrorLogger CHALLENGE_FETCH = new ChallengeErrorLogger(0);
    public static final ChallengeErrorLogger CHALLENGE_LEADERBOARD = new ChallengeErrorLogger(8);
    public static final ChallengeErrorLogger COUNTDOWN = new ChallengeErrorLogger(6);
    public static final ChallengeErrorLogger COUNTDOWN_RETRY = new ChallengeErrorLogger(7);
    public static final ChallengeErrorLogger CONFIRM_LEAVE = new ChallengeErrorLogger(2);
    public static final ChallengeErrorLogger DECLINE_TARGET = new ChallengeErrorLogger(18);
    public static final ChallengeErrorLogger LEADERBOARD = new ChallengeErrorLogger(4);
    public static final ChallengeErrorLogger LOGGER_GENERIC_1 = new ChallengeErrorLogger(1);
    public static final ChallengeErrorLogger LOGGER_GENERIC_10 = new ChallengeErrorLogger(10);
    public static final ChallengeErrorLogger LOGGER_GENERIC_11 = new ChallengeErrorLogger(11);
    public static final ChallengeErrorLogger LOGGER_GENERIC_12 = new ChallengeErrorLogger(12);
    public static final ChallengeErrorLogger LOGGER_GENERIC_13 = new ChallengeErrorLogger(13);
    public static final ChallengeErrorLogger LOGGER_GENERIC_14 = new ChallengeErrorLogger(14);
    public static final ChallengeErrorLogger LOGGER_GENERIC_15 = new ChallengeErrorLogger(15);
    public static final ChallengeErrorLogger LOGGER_GENERIC_16 = new ChallengeErrorLogger(16);
    public static final ChallengeErrorLogger LOGGER_GENERIC_17 = new ChallengeErrorLogger(17);
    public static final ChallengeErrorLogger LOGGER_GENERIC_19 = new ChallengeErrorLogger(19);
    public static final ChallengeErrorLogger LOGGER_GENERIC_20 = new ChallengeErrorLogger(20);
    public static final ChallengeErrorLogger LOGGER_GENERIC_21 = new ChallengeErrorLogger(21);
    public static final ChallengeErrorLogger LOGGER_GENERIC_22 = new ChallengeErrorLogger(22);
    public static final ChallengeErrorLogger LOGGER_GENERIC_23 = new ChallengeErrorLogger(23);
    public static final ChallengeErrorLogger LOGGER_GENERIC_24 = new ChallengeErrorLogger(24);
    public static final ChallengeErrorLogger LOGGER_GENERIC_25 = new ChallengeErrorLogger(25);
    public static final ChallengeErrorLogger LOGGER_GENERIC_26 = new ChallengeErrorLogger(26);
    public static final ChallengeErrorLogger LOGGER_GENERIC_27 = new ChallengeErrorLogger(27);
    public static final ChallengeErrorLogger LOGGER_GENERIC_28 = new ChallengeErrorLogger(28);
    public static final ChallengeErrorLogger LOGGER_GENERIC_29 = new ChallengeErrorLogger(29);
    public static final ChallengeErrorLogger LOGGER_GENERIC_9 = new ChallengeErrorLogger(9);
    public static final ChallengeErrorLogger RULES_PAGE = new ChallengeErrorLogger(3);
    public static final ChallengeErrorLogger USER_DETAILS = new ChallengeErrorLogger(5);
    // Selects which error handler this instance runs.
    public final int kind;

    /**
     * New instances can also be made directly, and a kind below 0 or above 28 falls to the default
     * branch.
     */
    public ChallengeErrorLogger(int i) {
        this.kind = i;
    }

    @Override
    public final void accept(Object obj) {
        // The switch runs on every call, so each case returns at once after its single log
        // statement.
        switch (this.kind) {
            case 0:
                // The error object is not logged here, so the stack trace is lost for this kind.
                Timber.e("Error getting challenge");
                return;
            case 1:
                // The cast throws ClassCastException if obj is not a Throwable.
                Timber.e((Throwable) obj);
                return;
            case 2:
                Timber.e("Error in goToConfirmLeave");
                return;
            case 3:
                Timber.e("Error in goRulesPage");
                return;
            case 4:
                // The Throwable goes first so Timber records its stack trace next to the message.
                Timber.e((Throwable) obj, "Error opening leaderboard");
                return;
            case 5:
                Timber.e((Throwable) obj, "Error on open user details");
                return;
            case 6:
                Timber.e((Throwable) obj, "Error updating the countdown timer");
                return;
            case 7:
                // Kind 7 gives the same output as kind 6, which lets the two streams use separate
                // instances with identical logging.
                Timber.e((Throwable) obj, "Error updating the countdown timer");
                return;
            case 8:
                Timber.e("Error opening challenge leaderboard");
                return;
            case 9:
                Timber.e((Throwable) obj);
                return;
            case 10:
                Timber.e((Throwable) obj);
                return;
            case 11:
                Timber.e((Throwable) obj);
                return;
            case 12:
                Timber.e((Throwable) obj);
                return;
            case 13:
                Timber.e((Throwable) obj);
                return;
            case 14:
                Timber.e((Throwable) obj);
                return;
            case 15:
                // Kinds 15, 16, 25 and 26 log at warning level, while every other Throwable-only
                // kind logs as an error.
                Timber.w((Throwable) obj);
                return;
            case 16:
                Timber.w((Throwable) obj);
                return;
            case 17:
                Timber.e((Throwable) obj);
                return;
            case 18:
                // This is the only kind in this class that names the weekly target in its message.
                Timber.e((Throwable) obj, "Error declining weekly target suggestion");
                return;
            case 19:
                Timber.e((Throwable) obj);
                return;
            case 20:
                Timber.e((Throwable) obj);
                return;
            case 21:
                Timber.e((Throwable) obj);
                return;
            case 22:
                Timber.e((Throwable) obj);
                return;
            case 23:
                Timber.e((Throwable) obj);
                return;
            case 24:
                Timber.e((Throwable) obj);
                return;
            case 25:
                Timber.w((Throwable) obj);
                return;
            case 26:
                Timber.w((Throwable) obj);
                return;
            case 27:
                Timber.e((Throwable) obj);
                return;
            case 28:
                Timber.e((Throwable) obj);
                return;
            default:
                // Covers kind 29 through LOGGER_GENERIC_29, along with any value outside 0 to 28.
                Timber.e((Throwable) obj);
                return;
        }
    }
}
