package health;

import com.samsung.android.sdk.healthdata.HealthDataStore;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

/**
 * Creates the Samsung Health data store, records it on the checker, then connects to its service.
 * The connection listener answers the emitter.
 */
public final class HealthServiceConnector
  implements SingleOnSubscribe<Boolean>
{
  public final SHealthPermissionChecker samsungHealth;
  
  public HealthServiceConnector(SHealthPermissionChecker samsungHealth)
  {
    this.samsungHealth = samsungHealth;
  }
  
  @Override
  public final void subscribe(SingleEmitter<Boolean> emitter)
  {
    SHealthPermissionChecker samsungHealth = this.samsungHealth;
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(samsungHealth, "this$0");
    SHealthConnectionListener listener = new SHealthConnectionListener(emitter);
    HealthDataStore store = new HealthDataStore(samsungHealth.getContext(), listener);
    // Stored before connecting, so it is set even when binding later fails.
    samsungHealth.healthDataStore = store;
    
    // The SDK checks that Samsung Health is installed and signed as expected, binds to its
    // service and answers the listener.
    store.connectService();
  }
}
