/*
 * Shared RxJava error consumers that log a failure through Timber, one static instance per call
 * site. Each instance holds only a branch number, so one static instance can serve any number of
 * subscriptions. accept picks the log level and message from that branch. Branches 1, 4 and 6 log
 * a fixed message without the throwable. The other branches pass the throwable to Timber, either
 * with a message or on its own, at error or warn level.
 */
package app.challenge;

import timber.log.Timber;

import io.reactivex.functions.Consumer;

// Each instance logs errors of one call site, chosen by branch.
public final class ErrorReporter implements Consumer {
    public static final ErrorReporter addCommentError;
    public static final ErrorReporter chooseTeamError;
    public static final ErrorReporter connectTrackerError;
    public static final ErrorReporter dataErrorEight;
    public static final ErrorReporter dataErrorEleven;
    public static final ErrorReporter dataErrorFive;
    public static final ErrorReporter dataErrorFour;
    public static final ErrorReporter dataErrorNine;
    public static final ErrorReporter dataErrorOne;
    public static final ErrorReporter dataErrorSeven;
    public static final ErrorReporter dataErrorSix;
    public static final ErrorReporter dataErrorTen;
    public static final ErrorReporter dataErrorThree;
    public static final ErrorReporter dataErrorTwelve;
    public static final ErrorReporter dataErrorTwo;
    public static final ErrorReporter joinTeamError;
    public static final ErrorReporter networkErrorEight;
    public static final ErrorReporter networkErrorFive;
    public static final ErrorReporter networkErrorFour;
    public static final ErrorReporter networkErrorNine;
    public static final ErrorReporter networkErrorOne;
    public static final ErrorReporter networkErrorSeven;
    public static final ErrorReporter networkErrorSix;
    public static final ErrorReporter networkErrorThree;
    public static final ErrorReporter networkErrorTwo;
    public static final ErrorReporter refreshChallengeError;
    public static final ErrorReporter retryLoadError;
    public static final ErrorReporter shareChallengeError;
    public static final ErrorReporter weeklyTargetError;
    /**
     * Selects the case in accept. The static instances use 0 to 23 and 25 to 29; the public
     * constructor allows any int.
     */
    public final int branch;

    public ErrorReporter(int branch) {
        this.branch = branch;
    }

    static {
        joinTeamError = new ErrorReporter(0);
        refreshChallengeError = new ErrorReporter(1);
        shareChallengeError = new ErrorReporter(2);
        connectTrackerError = new ErrorReporter(3);
        chooseTeamError = new ErrorReporter(4);
        retryLoadError = new ErrorReporter(5);
        addCommentError = new ErrorReporter(6);
        dataErrorOne = new ErrorReporter(7);
        dataErrorTwo = new ErrorReporter(8);
        dataErrorThree = new ErrorReporter(9);
        dataErrorFour = new ErrorReporter(10);
        dataErrorFive = new ErrorReporter(11);
        networkErrorOne = new ErrorReporter(12);
        networkErrorTwo = new ErrorReporter(13);
        networkErrorThree = new ErrorReporter(14);
        networkErrorFour = new ErrorReporter(15);
        weeklyTargetError = new ErrorReporter(16);
        dataErrorSix = new ErrorReporter(17);
        networkErrorFive = new ErrorReporter(18);
        dataErrorSeven = new ErrorReporter(19);
        dataErrorEight = new ErrorReporter(20);
        dataErrorNine = new ErrorReporter(21);
        dataErrorTen = new ErrorReporter(22);
        networkErrorSix = new ErrorReporter(23);
        // No static instance takes 24; that warn-level case is reachable only through the
        // constructor.
        networkErrorSeven = new ErrorReporter(25);
        networkErrorEight = new ErrorReporter(26);
        // Branch 27 logs at error level, unlike networkErrorSix to networkErrorEight, which log at
        // warn level.
        networkErrorNine = new ErrorReporter(27);
        dataErrorEleven = new ErrorReporter(28);
        // 29 has no case of its own and is handled by default.
        dataErrorTwelve = new ErrorReporter(29);
    }

    @Override
    public final void accept(Object obj) {
        switch (this.branch) {
            case 0:
                Timber.e((Throwable) obj, "Error joining team");
                return;
            case 1:
                {
                    // The throwable is cast but not given to Timber, so only the fixed text is
                    // logged, without the stack trace. A non-Throwable item still fails the cast.
                    Throwable error = (Throwable) obj;
                    Timber.e("Error getting challenge (refresh)");
                    return;
                }
            case 2:
                Timber.e((Throwable) obj, "Error sharing challenge");
                return;
            case 3:
                Timber.e((Throwable) obj, "Error going to connect tracker");
                return;
            case 4:
                {
                    Throwable error = (Throwable) obj;
                    Timber.e("Error in goToChooseTeam");
                    return;
                }
            case 5:
                Timber.e((Throwable) obj, "Error on retry load");
                return;
            case 6:
                {
                    Throwable error = (Throwable) obj;
                    Timber.e("Error selecting addComment");
                    return;
                }
            // Branches 7 to 11 log the bare throwable at error level, with no extra text.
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
            // Branches 12 to 15 log the throwable at warn level.
            case 12:
                Timber.w((Throwable) obj);
                return;
            case 13:
                Timber.w((Throwable) obj);
                return;
            case 14:
                Timber.w((Throwable) obj);
                return;
            case 15:
                Timber.w((Throwable) obj);
                return;
            case 16:
                Timber.e((Throwable) obj, "Error changing weekly target");
                return;
            case 17:
                Timber.e((Throwable) obj);
                return;
            // Branch 18 is the only warn case between 16 and 22.
            case 18:
                Timber.w((Throwable) obj);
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
            // Branches 23 to 26 log at warn level.
            case 23:
                Timber.w((Throwable) obj);
                return;
            case 24:
                Timber.w((Throwable) obj);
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
            // Covers 29 and any branch value outside 0 to 28, logging at error level.
            default:
                Timber.e((Throwable) obj);
                return;
        }
    }
}
