/*
 * Shared RxJava error handlers: twenty-nine singleton instances, one for each index from 0 to 28,
 * each logging a Throwable through the logging helper. The index decides how the Throwable is
 * logged. Most indices call logException, some call logFailure, and a few log a fixed message with
 * or without the throwable. An instance fits wherever a Consumer of Throwable is expected, such as
 * the error callback of subscribe. The instances hold no state beyond their final index, so one
 * constant can serve any number of subscriptions at once.
 */
package app.challenge3;

import app.progress2.ProgressFragment;
import app.sensors.DeviceSensorsManager;
import io.reactivex.functions.Consumer;
import logging.Logger;

public final class ErrorLogConsumer implements Consumer {
    public static final ErrorLogConsumer buttonStateErrorLog;
    public static final ErrorLogConsumer errorLogEighteenth;
    public static final ErrorLogConsumer errorLogEighth;
    public static final ErrorLogConsumer errorLogEleventh;
    public static final ErrorLogConsumer errorLogFifteenth;
    public static final ErrorLogConsumer errorLogFifth;
    public static final ErrorLogConsumer errorLogFirst;
    public static final ErrorLogConsumer errorLogFourteenth;
    public static final ErrorLogConsumer errorLogFourth;
    public static final ErrorLogConsumer errorLogNineteenth;
    public static final ErrorLogConsumer errorLogNinth;
    public static final ErrorLogConsumer errorLogSecond;
    public static final ErrorLogConsumer errorLogSeventeenth;
    public static final ErrorLogConsumer errorLogSeventh;
    public static final ErrorLogConsumer errorLogSixteenth;
    public static final ErrorLogConsumer errorLogSixth;
    public static final ErrorLogConsumer errorLogTenth;
    public static final ErrorLogConsumer errorLogThird;
    public static final ErrorLogConsumer errorLogThirteenth;
    public static final ErrorLogConsumer errorLogTwelfth;
    public static final ErrorLogConsumer errorLogTwentieth;
    public static final ErrorLogConsumer errorLogTwentyEighth;
    public static final ErrorLogConsumer errorLogTwentyFifth;
    public static final ErrorLogConsumer errorLogTwentyFirst;
    public static final ErrorLogConsumer errorLogTwentyFourth;
    public static final ErrorLogConsumer errorLogTwentySecond;
    public static final ErrorLogConsumer errorLogTwentySeventh;
    public static final ErrorLogConsumer errorLogTwentySixth;
    public static final ErrorLogConsumer errorLogTwentyThird;
    /**
     * The only field; it is final and set once in the constructor, so each constant always runs
     * the same branch.
     */
    public final int index;

    static {
        // Each constant is built with the index that matches its ordinal name: errorLogFirst gets
        // 0 and errorLogTwentyEighth gets 27. buttonStateErrorLog gets 28, which accept handles in
        // its default branch.
        ErrorLogConsumer errorLogConsumer = new ErrorLogConsumer(0);
        errorLogFirst = errorLogConsumer;
        ErrorLogConsumer errorLogConsumer2 = new ErrorLogConsumer(1);
        errorLogSecond = errorLogConsumer2;
        ErrorLogConsumer errorLogConsumer3 = new ErrorLogConsumer(2);
        errorLogThird = errorLogConsumer3;
        ErrorLogConsumer errorLogConsumer4 = new ErrorLogConsumer(3);
        errorLogFourth = errorLogConsumer4;
        ErrorLogConsumer errorLogConsumer5 = new ErrorLogConsumer(4);
        errorLogFifth = errorLogConsumer5;
        ErrorLogConsumer errorLogConsumer6 = new ErrorLogConsumer(5);
        errorLogSixth = errorLogConsumer6;
        ErrorLogConsumer errorLogConsumer7 = new ErrorLogConsumer(6);
        errorLogSeventh = errorLogConsumer7;
        ErrorLogConsumer errorLogConsumer8 = new ErrorLogConsumer(7);
        errorLogEighth = errorLogConsumer8;
        ErrorLogConsumer errorLogConsumer9 = new ErrorLogConsumer(8);
        errorLogNinth = errorLogConsumer9;
        ErrorLogConsumer errorLogConsumer10 = new ErrorLogConsumer(9);
        errorLogTenth = errorLogConsumer10;
        ErrorLogConsumer errorLogConsumer11 = new ErrorLogConsumer(10);
        errorLogEleventh = errorLogConsumer11;
        ErrorLogConsumer errorLogConsumer12 = new ErrorLogConsumer(11);
        errorLogTwelfth = errorLogConsumer12;
        ErrorLogConsumer errorLogConsumer13 = new ErrorLogConsumer(12);
        errorLogThirteenth = errorLogConsumer13;
        ErrorLogConsumer errorLogConsumer14 = new ErrorLogConsumer(13);
        errorLogFourteenth = errorLogConsumer14;
        ErrorLogConsumer errorLogConsumer15 = new ErrorLogConsumer(14);
        errorLogFifteenth = errorLogConsumer15;
        ErrorLogConsumer errorLogConsumer16 = new ErrorLogConsumer(15);
        errorLogSixteenth = errorLogConsumer16;
        ErrorLogConsumer errorLogConsumer17 = new ErrorLogConsumer(16);
        errorLogSeventeenth = errorLogConsumer17;
        ErrorLogConsumer errorLogConsumer18 = new ErrorLogConsumer(17);
        errorLogEighteenth = errorLogConsumer18;
        ErrorLogConsumer errorLogConsumer19 = new ErrorLogConsumer(18);
        errorLogNineteenth = errorLogConsumer19;
        ErrorLogConsumer errorLogConsumer20 = new ErrorLogConsumer(19);
        errorLogTwentieth = errorLogConsumer20;
        ErrorLogConsumer errorLogConsumer21 = new ErrorLogConsumer(20);
        errorLogTwentyFirst = errorLogConsumer21;
        ErrorLogConsumer errorLogConsumer22 = new ErrorLogConsumer(21);
        errorLogTwentySecond = errorLogConsumer22;
        ErrorLogConsumer errorLogConsumer23 = new ErrorLogConsumer(22);
        errorLogTwentyThird = errorLogConsumer23;
        ErrorLogConsumer errorLogConsumer24 = new ErrorLogConsumer(23);
        errorLogTwentyFourth = errorLogConsumer24;
        ErrorLogConsumer errorLogConsumer25 = new ErrorLogConsumer(24);
        errorLogTwentyFifth = errorLogConsumer25;
        ErrorLogConsumer errorLogConsumer26 = new ErrorLogConsumer(25);
        errorLogTwentySixth = errorLogConsumer26;
        ErrorLogConsumer errorLogConsumer27 = new ErrorLogConsumer(26);
        errorLogTwentySeventh = errorLogConsumer27;
        ErrorLogConsumer errorLogConsumer28 = new ErrorLogConsumer(27);
        errorLogTwentyEighth = errorLogConsumer28;
        ErrorLogConsumer errorLogConsumer29 = new ErrorLogConsumer(28);
        buttonStateErrorLog = errorLogConsumer29;
    }

    /**
     * Any int is accepted. Values outside 0 to 27 all fall into the default branch and log the
     * button-state message, so an instance with a new index logs as a button-state failure unless
     * a case is added for it.
     */
    public ErrorLogConsumer(int i) {
        this.index = i;
    }

    @Override // functions.Consumer
    public final void accept(Object obj) {
        // Every branch casts the item to Throwable, so an item of any other type fails with
        // ClassCastException before anything is logged.
        switch (this.index) {
            case 0:
                // Indices 0 to 2, 6, 8 to 12, 16, 17, 19, 20, 22, 26 and 27 all make this same
                // logException call; the only difference between them is which constant the caller
                // chose.
                Logger.logException((Throwable) obj);
                return;
            case 1:
                Logger.logException((Throwable) obj);
                return;
            case 2:
                Logger.logException((Throwable) obj);
                return;
            case 3:
                // Indices 3 to 5, 21 and 24 use logFailure instead of logException.
                Logger.logFailure((Throwable) obj);
                return;
            case 4:
                Logger.logFailure((Throwable) obj);
                return;
            case 5:
                Logger.logFailure((Throwable) obj);
                return;
            case 6:
                Logger.logException((Throwable) obj);
                return;
            case 7:
                // Index 7 logs the throwable together with a fixed message about failing to open
                // medication details.
                Logger.logError((Throwable) obj, "Error going to medication details");
                return;
            case 8:
                Logger.logException((Throwable) obj);
                return;
            case 9:
                Logger.logException((Throwable) obj);
                return;
            case 10:
                Logger.logException((Throwable) obj);
                return;
            case 11:
                Logger.logException((Throwable) obj);
                return;
            case 12:
                Logger.logException((Throwable) obj);
                return;
            case 13:
                Logger.logError((Throwable) obj, "Error skipping");
                return;
            case 14:
                // Indices 14 and 15 build the message by string concatenation, which uses the
                // throwable's toString (its class name plus any message) instead of passing the
                // throwable itself; a null item would appear as the text null.
                Logger.logErrorMessage("Error on loading config: " + ((Throwable) obj));
                return;
            case 15:
                Logger.logErrorMessage("Error from server: " + ((Throwable) obj));
                return;
            case 16:
                Logger.logException((Throwable) obj);
                return;
            case 17:
                Logger.logException((Throwable) obj);
                return;
            case 18:
                Throwable it = (Throwable) obj;
                String str = DeviceSensorsManager.trackerId;
                // Index 18 logs the throwable together with a message about failing to pause the
                // device tracker.
                Logger.logError(it, "Failed to pause device tracker");
                return;
            case 19:
                Logger.logException((Throwable) obj);
                return;
            case 20:
                Logger.logException((Throwable) obj);
                return;
            case 21:
                Logger.logFailure((Throwable) obj);
                return;
            case 22:
                Logger.logException((Throwable) obj);
                return;
            case 23:
                Throwable it2 = (Throwable) obj;
                // Index 23 logs a fixed message about getting a widget.
                Logger.logErrorMessage("Error getting widget");
                return;
            case 24:
                Logger.logFailure((Throwable) obj);
                return;
            case 25:
                Throwable it3 = (Throwable) obj;
                // Index 25 logs a fixed message about expandCollapse.
                Logger.logErrorMessage("Error during expandCollapse");
                return;
            case 26:
                Logger.logException((Throwable) obj);
                return;
            case 27:
                Logger.logException((Throwable) obj);
                return;
            default:
                Throwable it4 = (Throwable) obj;
                // Index 28 (buttonStateErrorLog), and any index not matched above, logs the
                // throwable with the button-state message.
                Logger.logError(it4, "Failed to change button state");
                return;
        }
    }
}
