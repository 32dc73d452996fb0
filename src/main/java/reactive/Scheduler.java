package reactive;

/**
 * Runs actions for subscribeOn and observeOn; the returned subscription cancels an action that
 * has not run yet.
 */
public interface Scheduler {
    Subscription schedule(Runnable action);
}
