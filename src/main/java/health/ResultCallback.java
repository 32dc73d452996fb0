/*
 * Samsung Health result listener whose kind, fixed at construction, picks how an asynchronous
 * result is turned into a value for a waiting RxJava SingleEmitter. Kind 0 reads a permission
 * result and emits the list of granted permission keys. Kinds 1 to 4 and any unlisted kind read
 * every item of a read result into a list, close the result and emit the list. Kind 5 passes an
 * aggregate result through, or fails the emitter when the result is null. Each branch completes
 * the emitter once per onResult call.
 */
package health;

import com.samsung.android.sdk.healthdata.HealthDataResolver;
import com.samsung.android.sdk.healthdata.HealthPermissionManager;
import com.samsung.android.sdk.healthdata.HealthResultHolder;

import io.reactivex.SingleEmitter;
import io.reactivex.plugins.RxJavaPlugins;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class ResultCallback
  implements HealthResultHolder.ResultListener
{
  /**
   * Kinds 0 to 5 have their own branches. Any other value falls to default, which treats the
   * result as a read result.
   */
  public final int kind;
  public final SingleEmitter emitter;
  
  public ResultCallback(SingleEmitter emitter, int kind)
  {
    this.kind = kind;
    // The only branch is default, so the emitter is stored the same way for every kind.
    switch (kind)
    {
    default: 
      this.emitter = emitter;
      return;
    }
  }
  
  @Override
  public final void onResult(HealthResultHolder.BaseResult result)
  {
    switch (kind)
    {
    case 0: 
    {
      SingleEmitter emitter = this.emitter;
      HealthPermissionManager.PermissionResult permissionResult = (HealthPermissionManager.PermissionResult)result;
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(emitter, "$emitter");
      // Iterates the permission keys of the result map. The value for each key says whether that
      // permission was allowed.
      Iterable keys = ((HashMap)permissionResult.getResultMap()).keySet();
      ArrayList granted = new ArrayList<>();
      for (Object item : keys)
      {
        HealthPermissionManager.PermissionKey key = (HealthPermissionManager.PermissionKey)item;
        Timber.i("Permission: %s, %s", key.getDataType(), ((HashMap)permissionResult.getResultMap()).get(key));
        Boolean allowed = (Boolean)((HashMap)permissionResult.getResultMap()).get(key);
        // A null or false value counts as not granted. Example: {steps: true, sleep: false, heart:
        // null} emits a list holding only the steps key. If nothing is granted, the emitted list
        // is empty.
        if (allowed == null ? false : allowed.booleanValue()) {
          granted.add(item);
        }
      }
      emitter.onSuccess(granted);
      return;
    }
    case 1: 
    {
      SingleEmitter emitter = this.emitter;
      HealthDataResolver.ReadResult readResult = (HealthDataResolver.ReadResult)result;
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(emitter, "$emitter");
      kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(readResult, "it");
      // The items are copied out before the result is closed, so the emitted list stays readable
      // after the close.
      List list = toListAndClose(readResult);
      emitter.onSuccess(list);
      return;
    }
    case 2: 
    {
      SingleEmitter emitter = this.emitter;
      HealthDataResolver.ReadResult readResult = (HealthDataResolver.ReadResult)result;
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(emitter, "$emitter");
      kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(readResult, "it");
      List list = toListAndClose(readResult);
      emitter.onSuccess(list);
      return;
    }
    case 3: 
    {
      SingleEmitter emitter = this.emitter;
      HealthDataResolver.ReadResult readResult = (HealthDataResolver.ReadResult)result;
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(emitter, "$emitter");
      kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(readResult, "it");
      List list = toListAndClose(readResult);
      emitter.onSuccess(list);
      return;
    }
    case 4: 
    {
      SingleEmitter emitter = this.emitter;
      HealthDataResolver.ReadResult readResult = (HealthDataResolver.ReadResult)result;
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(emitter, "$emitter");
      kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(readResult, "it");
      List list = toListAndClose(readResult);
      emitter.onSuccess(list);
      return;
    }
    case 5: 
    {
      SingleEmitter emitter = this.emitter;
      HealthDataResolver.AggregateResult aggregateResult = (HealthDataResolver.AggregateResult)result;
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(emitter, "$emitter");
      // A null aggregate is treated as a failed steps read rather than emitted, since a Single
      // cannot emit null.
      if (aggregateResult != null)
      {
        Timber.i("Results received: %s", aggregateResult);
        emitter.onSuccess(aggregateResult);
      }
      else
      {
        Timber.e("Unable to retrieve steps data");
        IllegalStateException error = new IllegalStateException("Unable to retrieve steps data");
        // If tryOnError returns false, the error is handed to RxJavaPlugins.onError instead.
        if (!emitter.tryOnError(error)) {
          RxJavaPlugins.onError(error);
        }
      }
      return;
    }
    default: 
    {
      SingleEmitter emitter = this.emitter;
      HealthDataResolver.ReadResult readResult = (HealthDataResolver.ReadResult)result;
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(emitter, "$emitter");
      kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(readResult, "it");
      List list = toListAndClose(readResult);
      emitter.onSuccess(list);
      return;
    }
    }
  }

  /** Reads every item of the result into a list, then closes the result. */
  private static List toListAndClose(HealthDataResolver.ReadResult readResult)
  {
    try {
      // Iterating the result reads every item into a new list. The finally block closes the result
      // even when iteration throws.
      return CollectionsKt.toList(readResult);
    } finally {
      readResult.close();
    }
  }
}
