/*
 * When the base context is attached and the VM cannot load several dex files itself, passes the
 * APK path and the app data directory to MultiDex.doInstallation with the folder name
 * "secondary-dexes".
 */
package multidex;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.io.File;

public class MultiDexApplication extends Application {

	@Override
    public void attachBaseContext(Context base) {
		// The base context must be attached first, since getApplicationInfo reads from it.
		super.attachBaseContext(base);

		if (!MultiDex.vmMultidexCapable) {
            try {
                ApplicationInfo applicationInfo = null;

                try {
                    applicationInfo = getApplicationInfo();
                } catch (RuntimeException ignored) {
                    // without application info the installation is skipped
                }

                if (applicationInfo != null) {
                    MultiDex.doInstallation(
                            this,
                            new File(applicationInfo.sourceDir),
                            new File(applicationInfo.dataDir),
                            "secondary-dexes",
                            "",
                            true);
                }
            } catch (Exception e) {
                // Any installation failure stops app start with a RuntimeException that keeps only
                // the original message, not its cause.
                throw new RuntimeException("MultiDex installation failed (" + e.getMessage() + ").");
            }
		}
	}
}
