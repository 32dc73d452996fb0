package health;

import com.samsung.android.sdk.healthdata.HealthDataResolver;
import com.samsung.android.sdk.healthdata.HealthPermissionManager;
import com.samsung.android.sdk.healthdata.HealthResultHolder;

import ik.r_2;

import io.reactivex.internal.operators.single.SingleCreate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.collections.CollectionsKt___CollectionsKt;

/**
 * One listener class serves several callbacks; kind decides how the result is cast and emitted.
 */
public final class ResultCallback
  implements HealthResultHolder.ResultListener
{
  public final int kind;
  public final r_2 emitter;
  
  /**
   * Every kind stores the emitter in the same way.
   */
  public ResultCallback(r_2 emitter, int kind)
  {
    this.kind = kind;
    switch (kind)
    {
    default: 
      this.emitter = emitter;
      return;
    }
  }
  
  @Override
  public final void a(HealthResultHolder.BaseResult result)
  {
    // Kinds 1 to 4 and the default all turn a ReadResult into a list the same way. Only kinds 0
    // and 5 differ.
    switch (kind)
    {
    case 0: 
    {
      r_2 emitter = this.emitter;
      // This cast throws ClassCastException if kind and the actual result type do not match.
      HealthPermissionManager.PermissionResult permissionResult = (HealthPermissionManager.PermissionResult)result;
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(emitter, "$emitter");
      // Only permissions mapped to TRUE are emitted. A null or false entry is left out, so an
      // empty list means none were granted.
      Iterable keys = ((HashMap)permissionResult.r()).keySet();
      ArrayList granted = new ArrayList<>();
      for (Object item : keys)
      {
        HealthPermissionManager.PermissionKey key = (HealthPermissionManager.PermissionKey)item;
        tm.a_2.g("Permission: %s, %s", key.a, ((HashMap)permissionResult.r()).get(key));
        Boolean allowed = (Boolean)((HashMap)permissionResult.r()).get(key);
        if (allowed == null ? false : allowed.booleanValue()) {
          granted.add(item);
        }
      }
      ((SingleCreate.Emitter)emitter).b(granted);
      return;
    }
    case 1: 
    {
      r_2 emitter = this.emitter;
      HealthDataResolver.ReadResult readResult = (HealthDataResolver.ReadResult)result;
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(emitter, "$emitter");
      kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(readResult, "it");
      List list = CollectionsKt___CollectionsKt.e0(readResult);
      ((SingleCreate.Emitter)emitter).b(list);
      return;
    }
    case 2: 
    {
      r_2 emitter = this.emitter;
      HealthDataResolver.ReadResult readResult = (HealthDataResolver.ReadResult)result;
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(emitter, "$emitter");
      kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(readResult, "it");
      List list = CollectionsKt___CollectionsKt.e0(readResult);
      ((SingleCreate.Emitter)emitter).b(list);
      return;
    }
    case 3: 
    {
      r_2 emitter = this.emitter;
      HealthDataResolver.ReadResult readResult = (HealthDataResolver.ReadResult)result;
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(emitter, "$emitter");
      kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(readResult, "it");
      List list = CollectionsKt___CollectionsKt.e0(readResult);
      ((SingleCreate.Emitter)emitter).b(list);
      return;
    }
    case 4: 
    {
      r_2 emitter = this.emitter;
      HealthDataResolver.ReadResult readResult = (HealthDataResolver.ReadResult)result;
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(emitter, "$emitter");
      kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(readResult, "it");
      List list = CollectionsKt___CollectionsKt.e0(readResult);
      ((SingleCreate.Emitter)emitter).b(list);
      return;
    }
    case 5: 
    {
      r_2 emitter = this.emitter;
      HealthDataResolver.AggregateResult aggregateResult = (HealthDataResolver.AggregateResult)result;
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(emitter, "$emitter");
      // A null aggregate fails the single with IllegalStateException instead of emitting a value.
      if (aggregateResult != null)
      {
        tm.a_2.g("Results received: %s", aggregateResult);
        ((SingleCreate.Emitter)emitter).b(aggregateResult);
      }
      else
      {
        tm.a_2.c("Unable to retrieve steps data");
        IllegalStateException error = new IllegalStateException("Unable to retrieve steps data");
        // If c(error) returns false, the error is handed to al.a_2.b instead.
        if (!((SingleCreate.Emitter)emitter).c(error)) {
          al.a_2.b(error);
        }
      }
      return;
    }
    default: 
    {
      r_2 emitter = this.emitter;
      HealthDataResolver.ReadResult readResult = (HealthDataResolver.ReadResult)result;
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(emitter, "$emitter");
      kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(readResult, "it");
      List list = CollectionsKt___CollectionsKt.e0(readResult);
      ((SingleCreate.Emitter)emitter).b(list);
      return;
    }
    }
  }
}
