package app.challenge.actions;

import androidx.work.ListenableWorker;

import java.util.concurrent.Callable;

/**
 * A worker's upload that completed becomes the worker's success.
 */
public final class ResponseMapper implements Callable<ListenableWorker.Result> {
    public static final ResponseMapper INSTANCE = new ResponseMapper();

    @Override
    public ListenableWorker.Result call() {
        return ListenableWorker.Result.success();
    }
}
