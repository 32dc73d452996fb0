/*
 * Callback for the subscription RetryFunc returns: unsubscribes the composite that source and
 * target share.
 */
package reactive;

public class UnsubscribeTask implements Runnable {
    public final RetryFunc outer;

    public UnsubscribeTask(RetryFunc outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        outer.subscription.unsubscribe();
    }
}
