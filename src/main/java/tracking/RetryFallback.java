package tracking;

import androidx.work.ListenableWorker;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

/**
 * A worker's upload that failed becomes a retry, so WorkManager runs the worker again later.
 */
public final class RetryFallback implements Function<Throwable, SingleSource<ListenableWorker.Result>> {
    public static final RetryFallback INSTANCE = new RetryFallback();

    @Override
    public SingleSource<ListenableWorker.Result> apply(Throwable error) {
        timber.log.Timber.e(error, "Upload failed, retrying later");
        return Single.just(ListenableWorker.Result.retry());
    }
}
