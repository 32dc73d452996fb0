/*
 * RxJava function applied to one DataType at a time. It turns that type into an Observable of
 * upsert-request lists read from Samsung Health between the last sync time and the current time.
 * First it checks the worker's Samsung Health permission for the type. Then it requires the health
 * data store that HealthServiceConnector assigns. Last, it asks the type's data request to read
 * through a fresh HealthDataResolver. Any failure is rethrown unchanged through sneakyThrow,
 * checked exceptions included.
 */
package health;

import com.samsung.android.sdk.healthdata.HealthDataResolver;
import com.samsung.android.sdk.healthdata.HealthDataStore;

import io.reactivex.ObservableSource;

import java.util.List;

import com.lorriro.fit.shealth.DataType;
import com.lorriro.fit.shealth.PermissionNotAcquiredException;
import com.lorriro.fit.shealth.SHealthSyncWorker;
import com.lorriro.rest.model.datapoints.upsert.UpsertRequest;

import org.threeten.bp.ZonedDateTime;

import timber.log.Timber;

public final class DataReadFunction implements io.reactivex.functions.Function<Object, ObservableSource<List<UpsertRequest>>> {

    public final SHealthSyncWorker worker;
    public final ZonedDateTime lastSyncTime;
    public final ZonedDateTime currentTime;

    /**
     * Argument order: worker, then the read window's start (last sync), then its end (current
     * time).
     */
    public DataReadFunction(SHealthSyncWorker sHealthSyncWorker, ZonedDateTime zonedDateTime, ZonedDateTime zonedDateTime2) {
        this.worker = sHealthSyncWorker;
        this.lastSyncTime = zonedDateTime;
        this.currentTime = zonedDateTime2;
    }

    @Override
    public final ObservableSource<List<UpsertRequest>> apply(Object o) {
        try {
            SHealthSyncWorker this$0 = this.worker;
            ZonedDateTime lastSyncTime = this.lastSyncTime;
            ZonedDateTime currentTime = this.currentTime;
            // The input must be a DataType. Anything else fails the cast, and the resulting
            // exception leaves through sneakyThrow.
            DataType t = (DataType) o;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$0, "this$0");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(lastSyncTime, "$lastSyncTime");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(t, "it");
            Timber.i("Getting data for %s", t.name());
            SHealthPermissionChecker samsungHealth = this$0.getSamsungHealth();
            // currentTime is checked only here, after getSamsungHealth has run. A null end time
            // therefore fails after the checker has already been fetched.
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(currentTime, "currentTime");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(t, "dataType");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(lastSyncTime, "dataStartDate");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(currentTime, "dataEndDate");
            // Without permission the read is never attempted, and the error names the data type.
            if (!samsungHealth.hasPermission(t)) {
                throw new PermissionNotAcquiredException(t);
            }
            HealthDataStore store = samsungHealth.healthDataStore;
            // healthDataStore is set only by HealthServiceConnector.subscribe. If that has not
            // run, the Kotlin helper throws UninitializedPropertyAccessException, so the following
            // throw null is not reached in practice.
            if (store == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("healthDataStore");
                throw null;
            }
            HealthDataResolver resolver = new HealthDataResolver(store, null);
            // The read's Single is turned into an Observable. Any checked exception from the read
            // leaves through sneakyThrow unchanged.
            return t.getDataRequest().createRequest(resolver, lastSyncTime, currentTime).toObservable();
        } catch (Throwable thrown) {
            // Exceptions of every kind, checked or not, leave apply unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T erases to Throwable, so the original exception is thrown as is.
        // The RuntimeException return type only lets callers write throw sneakyThrow(...); the
        // method never returns normally.
        throw (T) thrown;
    }
}
