package app.instance.token;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

/**
 * Takes the token out of a completed task's result.
 */
public final class TokenResultConverter implements Continuation {

    public static final Continuation CONVERTER =
            new TokenResultConverter();

    /**
     * The task result must be an IdSource, or this throws ClassCastException.
     */
    @Override
    public Object then(Task task) {
        return ((IdSource) task.getResult()).getToken();
    }
}
