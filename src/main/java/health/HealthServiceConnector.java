package health;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.samsung.android.sdk.healthdata.HealthDataStore;

import ik.r_2;
import ik.t_2;

/**
 * Creates the Samsung Health data store, records it on the checker, then checks the package and
 * binds to its service. Failures are posted as delayed messages on store.d.
 */
public final class HealthServiceConnector
  implements t_2
{
  public final SHealthPermissionChecker samsungHealth;
  
  public HealthServiceConnector(SHealthPermissionChecker samsungHealth)
  {
    this.samsungHealth = samsungHealth;
  }
  
  @Override
  public final void a(r_2 emitter)
  {
    SHealthPermissionChecker samsungHealth = this.samsungHealth;
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(samsungHealth, "this$0");
    SHealthConnectionListener listener = new SHealthConnectionListener(emitter);
    HealthDataStore store = new HealthDataStore(samsungHealth.context, listener);
    // Stored before connecting, so it is set even when binding later fails.
    samsungHealth.healthDataStore = store;
    
    // Check that the Samsung Health app is installed and signed as expected
    boolean connect;
    PackageInfo packageInfo = null;
    boolean samePackage = false;
    boolean packageFound;
    try
    {
      packageInfo = store.a.getPackageManager().getPackageInfo("com.sec.android.app.shealth", 64);
      // When this app is itself that package, the signature check is skipped.
      samePackage = "com.sec.android.app.shealth".equals(store.a.getPackageName());
      packageFound = true;
    }
    catch (PackageManager.NameNotFoundException notFound)
    {
      packageFound = false;
    }
    catch (Exception e)
    {
      // Any failure other than a missing package is turned into IllegalStateException.
      throw new IllegalStateException("Context is not valid. " + e.toString());
    }
    if (!packageFound)
    {
      // If the package is not installed, a message is posted instead of throwing, and no bind is
      // attempted.
      store.d.sendEmptyMessageDelayed(2, 2L);
      connect = false;
    }
    else
    {
      try
      {
        // Binding goes ahead only when running as that package or when its signatures pass
        // HealthDataStore.b. An exception in the check counts as a mismatch.
        if (!samePackage && !HealthDataStore.b(packageInfo.signatures))
        {
          store.d.sendEmptyMessageDelayed(8, 2L);
          connect = false;
        }
        else
        {
          connect = true;
        }
      }
      catch (Exception signatureError)
      {
        try
        {
          store.d.sendEmptyMessageDelayed(8, 2L);
        }
        catch (Exception e)
        {
          throw new IllegalStateException("Context is not valid. " + e.toString());
        }
        connect = false;
      }
    }
    
    if (connect)
    {
      Intent intent = new Intent("com.samsung.android.sdk.healthdata.IHealthDataStore");
      intent.setPackage("com.sec.android.app.shealth");
      try
      {
        // On success store.g is set and no message is posted.
        if (store.a.bindService(intent, store.h, 65))
        {
          store.g = 60000L;
          return;
        }
      }
      catch (Exception e)
      {
        throw new IllegalStateException("Context is not valid. " + e.toString());
      }
      // Binding failed: report why the service is unavailable
      try
      {
        PackageManager packageManager = store.a.getPackageManager();
        // Separate message codes for three cases: no service resolved, package enabled, and
        // package disabled.
        if (packageManager.resolveService(intent, 0) == null) {
          store.d.sendEmptyMessageDelayed(4, 2L);
        } else if (packageManager.getPackageInfo("com.sec.android.app.shealth", 0).applicationInfo.enabled) {
          store.d.sendEmptyMessageDelayed(1, 2L);
        } else {
          store.d.sendEmptyMessageDelayed(6, 2L);
        }
      }
      catch (PackageManager.NameNotFoundException notFound)
      {
        store.d.sendEmptyMessageDelayed(2, 2L);
      }
      catch (Exception e)
      {
        throw new IllegalStateException("Context is not valid. " + e.toString());
      }
    }
  }
}
