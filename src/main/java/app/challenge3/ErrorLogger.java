/*
 * A stateless consumer that routes a delivered value to one of thirty fixed logging reactions. The
 * shared LOGGER_n constants let callers reuse instances rather than build new ones. Most kinds
 * cast the value to Throwable and hand it to Logger.exception, warn or logError. Kinds 13, 17, 23
 * and 24 cast the value but log only a fixed message, and kind 15 does not read the value at all.
 * Kind 29 and any other kind expect a Boolean.
 */
package app.challenge3;

import kotlin.jvm.internal.Intrinsics;
import app.sensors.DeviceSensorsManager;
import io.reactivex.functions.Consumer;
import com.lorriro.ui.onboarding.OnboardingActivity;
import logging.Logger;

public final class ErrorLogger implements Consumer {
    /**
     * Kinds 0 to 28 each have a case, and every other value takes the default branch.
     */
    public final int kind;

    public ErrorLogger(int i) {
        this.kind = i;
    }

    /**
     * LOGGER_n has kind n, so a constant's number names the case it runs. LOGGER_29 is the only
     * one that reaches the default branch.
     */
    public static final  ErrorLogger LOGGER_0 = new ErrorLogger(0);
    public static final  ErrorLogger LOGGER_1 = new ErrorLogger(1);
    public static final  ErrorLogger LOGGER_2 = new ErrorLogger(2);
    public static final  ErrorLogger LOGGER_3 = new ErrorLogger(3);
    public static final  ErrorLogger LOGGER_4 = new ErrorLogger(4);
    public static final  ErrorLogger LOGGER_5 = new ErrorLogger(5);
    public static final  ErrorLogger LOGGER_6 = new ErrorLogger(6);
    public static final  ErrorLogger LOGGER_7 = new ErrorLogger(7);
    public static final  ErrorLogger LOGGER_8 = new ErrorLogger(8);
    public static final  ErrorLogger LOGGER_9 = new ErrorLogger(9);
    public static final  ErrorLogger LOGGER_10 = new ErrorLogger(10);
    public static final  ErrorLogger LOGGER_11 = new ErrorLogger(11);
    public static final  ErrorLogger LOGGER_12 = new ErrorLogger(12);
    public static final  ErrorLogger LOGGER_13 = new ErrorLogger(13);
    public static final  ErrorLogger LOGGER_14 = new ErrorLogger(14);
    public static final  ErrorLogger LOGGER_15 = new ErrorLogger(15);
    public static final  ErrorLogger LOGGER_16 = new ErrorLogger(16);
    public static final  ErrorLogger LOGGER_17= new ErrorLogger(17);
    public static final  ErrorLogger LOGGER_18 = new ErrorLogger(18);
    public static final  ErrorLogger LOGGER_19 = new ErrorLogger(19);
    public static final  ErrorLogger LOGGER_20 = new ErrorLogger(20);
    public static final  ErrorLogger LOGGER_21 = new ErrorLogger(21);
    public static final  ErrorLogger LOGGER_22 = new ErrorLogger(22);
    public static final  ErrorLogger LOGGER_23 = new ErrorLogger(23);
    public static final  ErrorLogger LOGGER_24 = new ErrorLogger(24);
    public static final  ErrorLogger LOGGER_25 = new ErrorLogger(25);
    public static final  ErrorLogger LOGGER_26 = new ErrorLogger(26);
    public static final  ErrorLogger LOGGER_27 = new ErrorLogger(27);
    public static final  ErrorLogger LOGGER_28 = new ErrorLogger(28);
    public static final  ErrorLogger LOGGER_29 = new ErrorLogger(29);

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                Logger.exception((Throwable) obj);
                return;
            case 1:
                Logger.warn((Throwable) obj);
                return;
            case 2:
                // logError attaches a fixed message to the throwable, unlike the bare exception
                // and warn calls.
                Logger.logError((Throwable) obj, "Error on deleting post");
                return;
            case 3:
                Logger.warn((Throwable) obj);
                return;
            case 4:
                Logger.exception((Throwable) obj);
                return;
            case 5:
                Logger.exception((Throwable) obj);
                return;
            case 6:
                Logger.exception((Throwable) obj);
                return;
            case 7:
                Logger.exception((Throwable) obj);
                return;
            case 8:
                Logger.exception((Throwable) obj);
                return;
            case 9:
                Logger.exception((Throwable) obj);
                return;
            case 10:
                Logger.exception((Throwable) obj);
                return;
            case 11:
                Logger.logError((Throwable) obj, "Error disconnecting");
                return;
            case 12:
                Logger.exception((Throwable) obj);
                return;
            case 13:
                // The cast still throws ClassCastException for a non-Throwable, but only a fixed
                // info line is logged, without the throwable.
                Throwable pauseError = (Throwable) obj;
                Logger.info("Failed to pause SHealth sync");
                return;
            case 14:
                Logger.exception((Throwable) obj);
                return;
            case 15:
                // Kind 15 does no cast, so it accepts a value of any type and always logs the same
                // success message.
                String tag = DeviceSensorsManager.TAG;
                Logger.debug("Successfully paused device tracker");
                return;
            case 16:
                Logger.logError((Throwable) obj, "Failed to submit assessment answer");
                return;
            case 17:
                Throwable th = (Throwable) obj;
                Logger.debug("Failed to start assessment");
                return;
            case 18:
                Logger.exception((Throwable) obj);
                return;
            case 19:
                Logger.exception((Throwable) obj);
                return;
            case 20:
                Logger.exception((Throwable) obj);
                return;
            case 21:
                Logger.warn((Throwable) obj);
                return;
            case 22:
                Logger.warn((Throwable) obj);
                return;
            case 23:
                Throwable redeemError = (Throwable) obj;
                // Only the fixed message is logged; the cast value is not passed on.
                Logger.error("Error during showConfirmRedeemReward()");
                return;
            case 24:
                Throwable finishError = (Throwable) obj;
                Logger.error("Error finishing");
                return;
            case 25:
                Throwable th2 = (Throwable) obj;
                // A null throwable throws here, before anything is logged.
                Intrinsics.checkNotNullParameter(th2, "throwable");
                Logger.logError(th2, "Error refreshing reward list", new Object[0]);
                return;
            case 26:
                Throwable th3 = (Throwable) obj;
                int i = OnboardingActivity.REQUEST_CODE;
                // Logs the throwable the same way as the plain exception kinds.
                Logger.exception(th3);
                return;
            case 27:
                Logger.exception((Throwable) obj);
                return;
            case 28:
                Logger.exception((Throwable) obj);
                return;
            default:
                // The value must be a Boolean or null. For example, true logs "button state
                // changed to true", and null logs "button state changed to null".
                Logger.info("button state changed to %s", String.valueOf((Boolean) obj));
                return;
        }
    }
}
