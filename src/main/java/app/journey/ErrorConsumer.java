/*
 * Serves as a reusable Rx error or side-effect callback in four shared variants picked by type.
 * Types 0, 1 and 3 log the received throwable. Type 2 ignores its input and blocks the calling
 * thread for 200 milliseconds.
 */
package app.journey;

import com.lorriro.ui.plans.ForbiddenPlanActivity;

import io.reactivex.functions.Consumer;
import logging.Logger;

public final class ErrorConsumer implements Consumer {
    public static final ErrorConsumer focusListError = new ErrorConsumer(0);
    public static final ErrorConsumer logError = new ErrorConsumer(3);
    public static final ErrorConsumer saveError = new ErrorConsumer(1);
    public static final ErrorConsumer sleepError = new ErrorConsumer(2);
    public final int type;

    public ErrorConsumer(int i) {
        this.type = i;
    }

    @Override
    public final void accept(Object obj) {
        try {
            switch (this.type) {
                case 0:
                    int i = ForbiddenPlanActivity.defaultFlag;
                    Logger.error((Throwable) obj, "Failed to retrieve focus list");
                    return;
                case 1:
                    Logger.error((Throwable) obj, "onExplanationCardDismissed: Failed to save to server");
                    return;
                case 2:
                    // Thread.sleep can throw InterruptedException, which the catch below rethrows
                    // unchanged.
                    Thread.sleep(200);
                    return;
                default:
                    Logger.logError((Throwable) obj);
                    return;
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions, such as InterruptedException, without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so this cast never fails and the caller's throw statement is never reached.
        throw (T) thrown;
    }
}
