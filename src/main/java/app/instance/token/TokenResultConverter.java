package app.instance.token;

import tasks.PendingTask;
import tasks.TaskContinuation;

/**
 * Takes the token out of a completed task's result.
 */
public final class TokenResultConverter implements TaskContinuation {

    public static final TaskContinuation CONVERTER =
            new TokenResultConverter();

    /**
     * The task result must be an IdSource, or this throws ClassCastException.
     */
    @Override
    public Object then(PendingTask task) {
        return ((IdSource) task.getResult()).getToken();
    }
}
