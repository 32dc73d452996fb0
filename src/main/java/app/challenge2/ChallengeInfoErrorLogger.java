/*
 * Error callbacks for challenge info streams that log with Timber, where kind picks the message
 * and level. Kinds 1 and 3 log a fixed message and drop the error. Kinds 2, 4, 5 and 18 log the
 * Throwable with a message. Every other kind logs only the Throwable and so needs obj to be one.
 * Kinds 12, 13, 15, 21, 22 and the default log as warnings, the rest as errors. There are 29
 * shared constants, and kind 21 has none.
 */
package app.challenge2;
import io.reactivex.functions.Consumer;

import timber.log.Timber;

public final class ChallengeInfoErrorLogger implements Consumer {
    public static final ChallengeInfoErrorLogger ARTICLE_URL = new ChallengeInfoErrorLogger(18);
    public static final ChallengeInfoErrorLogger CONFIRM_LEAVE = new ChallengeInfoErrorLogger(1);
    public static final ChallengeInfoErrorLogger LOGGER_GENERIC_0 = new ChallengeInfoErrorLogger(0);
    public static final ChallengeInfoErrorLogger LOGGER_GENERIC_10 = new ChallengeInfoErrorLogger(10);
    public static final ChallengeInfoErrorLogger LOGGER_GENERIC_11 = new ChallengeInfoErrorLogger(11);
    public static final ChallengeInfoErrorLogger LOGGER_GENERIC_12 = new ChallengeInfoErrorLogger(12);
    public static final ChallengeInfoErrorLogger LOGGER_GENERIC_13 = new ChallengeInfoErrorLogger(13);
    public static final ChallengeInfoErrorLogger LOGGER_GENERIC_14 = new ChallengeInfoErrorLogger(14);
    public static final ChallengeInfoErrorLogger LOGGER_GENERIC_15 = new ChallengeInfoErrorLogger(15);
    public static final ChallengeInfoErrorLogger LOGGER_GENERIC_16 = new ChallengeInfoErrorLogger(16);
    public static final ChallengeInfoErrorLogger LOGGER_GENERIC_17 = new ChallengeInfoErrorLogger(17);
    public static final ChallengeInfoErrorLogger LOGGER_GENERIC_19 = new ChallengeInfoErrorLogger(19);
    public static final ChallengeInfoErrorLogger LOGGER_GENERIC_20 = new ChallengeInfoErrorLogger(20);
    /**
     * From here through LOGGER_GENERIC_28, each constant holds the kind one above its name, for
     * example LOGGER_GENERIC_21 is kind 22 and LOGGER_GENERIC_28 is kind 29.
     */
    public static final ChallengeInfoErrorLogger LOGGER_GENERIC_21 = new ChallengeInfoErrorLogger(22);
    public static final ChallengeInfoErrorLogger LOGGER_GENERIC_22 = new ChallengeInfoErrorLogger(23);
    public static final ChallengeInfoErrorLogger LOGGER_GENERIC_23 = new ChallengeInfoErrorLogger(24);
    public static final ChallengeInfoErrorLogger LOGGER_GENERIC_24 = new ChallengeInfoErrorLogger(25);
    public static final ChallengeInfoErrorLogger LOGGER_GENERIC_25 = new ChallengeInfoErrorLogger(26);
    public static final ChallengeInfoErrorLogger LOGGER_GENERIC_26 = new ChallengeInfoErrorLogger(27);
    public static final ChallengeInfoErrorLogger LOGGER_GENERIC_27 = new ChallengeInfoErrorLogger(28);
    public static final ChallengeInfoErrorLogger LOGGER_GENERIC_28 = new ChallengeInfoErrorLogger(29);
    public static final ChallengeInfoErrorLogger LOGGER_GENERIC_6 = new ChallengeInfoErrorLogger(6);
    public static final ChallengeInfoErrorLogger LOGGER_GENERIC_7 = new ChallengeInfoErrorLogger(7);
    public static final ChallengeInfoErrorLogger LOGGER_GENERIC_8 = new ChallengeInfoErrorLogger(8);
    /**
     * Kinds 6 to 11 share one behaviour: they log the Throwable at error level with no message.
     */
    public static final ChallengeInfoErrorLogger LOGGER_GENERIC_9 = new ChallengeInfoErrorLogger(9);
    public static final ChallengeInfoErrorLogger REFRESH_INFO = new ChallengeInfoErrorLogger(2);
    public static final ChallengeInfoErrorLogger RETRY = new ChallengeInfoErrorLogger(4);
    public static final ChallengeInfoErrorLogger START_END_DATE = new ChallengeInfoErrorLogger(3);
    public static final ChallengeInfoErrorLogger TEAM_LEADERBOARD = new ChallengeInfoErrorLogger(5);
    // Selects which error handler this instance runs.
    public final int kind;

    /**
     * Kind 21 can only be reached through this constructor, because no shared constant holds it.
     */
    public ChallengeInfoErrorLogger(int i) {
        this.kind = i;
    }

    @Override
    public final void accept(Object obj) {
        // Each case returns straight after one log call, so no case runs into the next.
        switch (this.kind) {
            case 0:
                Timber.e((Throwable) obj);
                return;
            case 1:
                // Only the text is logged, so obj can be any value here, even a non-Throwable.
                Timber.e("Error in goToConfirmLeave");
                return;
            case 2:
                // Because the Throwable is passed with the message, its stack trace is kept.
                Timber.e((Throwable) obj, "Failed to refresh challenge info");
                return;
            case 3:
                // As with kind 1, no cast is done, so the error object is ignored.
                Timber.e("Error in setStartEndDate()");
                return;
            case 4:
                Timber.e((Throwable) obj, "Error on retry selected");
                return;
            case 5:
                Timber.e((Throwable) obj, "Error opening team leaderboard");
                return;
            case 6:
                Timber.e((Throwable) obj);
                return;
            case 7:
                Timber.e((Throwable) obj);
                return;
            case 8:
                Timber.e((Throwable) obj);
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
                // Kinds 12 and 13 log at warning level, unlike the kinds 6 to 11 around them.
                Timber.w((Throwable) obj);
                return;
            case 13:
                Timber.w((Throwable) obj);
                return;
            case 14:
                Timber.e((Throwable) obj);
                return;
            case 15:
                Timber.w((Throwable) obj);
                return;
            case 16:
                Timber.e((Throwable) obj);
                return;
            case 17:
                Timber.e((Throwable) obj);
                return;
            case 18:
                // ARTICLE_URL maps here, which makes it the only kind with an article-related
                // message.
                Timber.e((Throwable) obj, "Error getting article URL");
                return;
            case 19:
                Timber.e((Throwable) obj);
                return;
            case 20:
                Timber.e((Throwable) obj);
                return;
            case 21:
                // Kind 21 has no constant and logs as a warning, the same as kind 22 held by
                // LOGGER_GENERIC_21.
                Timber.w((Throwable) obj);
                return;
            case 22:
                Timber.w((Throwable) obj);
                return;
            case 23:
                Timber.e((Throwable) obj);
                return;
            case 24:
                Timber.e((Throwable) obj);
                return;
            case 25:
                Timber.e((Throwable) obj);
                return;
            case 26:
                Timber.e((Throwable) obj);
                return;
            case 27:
                Timber.e((Throwable) obj);
                return;
            case 28:
                Timber.e((Throwable) obj);
                return;
            default:
                // Kind 29, held by LOGGER_GENERIC_28, ends up here and logs as a warning, as does
                // any other unmatched value.
                Timber.w((Throwable) obj);
                return;
        }
    }
}
