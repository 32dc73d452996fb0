/*
 * RxJava consumer for the Samsung Health sync worker, with two behaviours chosen by kind. Kind 0
 * receives a list. When the list is empty, it marks the connection as off in the worker's
 * preferences and resets the stored last sync time to SyncDefaults.DEFAULT_SYNC_TIME. Any other
 * kind receives a Throwable, logs it and passes it to the worker's error reporter.
 */
package health;

import app.challenge.actions.ErrorReporter;

import com.lorriro.fit.shealth.SHealthSyncWorker;

import java.util.List;

import org.threeten.bp.ZonedDateTime;

import timber.log.Timber;

public final class SyncResultConsumer implements io.reactivex.functions.Consumer {

    /**
     * 0 selects the list handler. Every other value selects the error handler.
     */
    public final int kind;
    public final SHealthSyncWorker worker;

    public SyncResultConsumer(SHealthSyncWorker sHealthSyncWorker, int i) {
        this.kind = i;
        this.worker = sHealthSyncWorker;
    }

    @Override
    public final void accept(Object t) {
        switch (this.kind) {
            case 0:
                {
                    SHealthSyncWorker this$0 = this.worker;
                    List list = (List) t;
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$0, "this$0");
                    // A non-empty list leaves all preferences untouched.
                    if (list.isEmpty()) {
                        // apply() writes to memory at once and persists in the background, so the
                        // flag is visible to later reads right away.
                        this$0.getSHealthSharedPreferences().getPreferences().edit().putBoolean("key_connected", false).apply();
                        SyncPreferences sHealthSharedPreferences = this$0.getSHealthSharedPreferences();
                        ZonedDateTime zonedDateTime = SyncDefaults.DEFAULT_SYNC_TIME;
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(zonedDateTime, "DEFAULT_SYNC_TIME");
                        sHealthSharedPreferences.saveLastSyncTime(zonedDateTime);
                    }
                    return;
                }
            default:
                {
                    SHealthSyncWorker this$02 = this.worker;
                    Throwable th = (Throwable) t;
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$02, "this$0");
                    Timber.e(th, "Failed to sync Samsung health");
                    ErrorReporter errorReporter = this$02.errorReporter;
                    // If the worker's errorReporter was never set, this throws
                    // UninitializedPropertyAccessException out of accept, and the error is not
                    // reported.
                    if (errorReporter == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("errorReporter");
                        throw null;
                    }
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(th, "it");
                    errorReporter.report(th);
                    return;
                }
        }
    }
}
