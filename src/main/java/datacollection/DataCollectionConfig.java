/*
 * Settles the default data-collection flag once, at construction, from a preferences file named by
 * persistenceKey. A value stored under firebase_data_collection_default_enabled wins. Otherwise
 * the same key in the app's manifest meta-data is used, and if neither is present the flag stays
 * true.
 */
package datacollection;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.google.firebase.events.Publisher;

public class DataCollectionConfig {
    public final Publisher publisher;
    public final Context applicationContext;
    public final SharedPreferences sharedPreferences;
    public boolean dataCollectionDefaultEnabled;

    public DataCollectionConfig(Context context, String persistenceKey, Publisher publisher) {
        // From API 24 on, preferences are read through the device protected storage context
        Context storageContext = Build.VERSION.SDK_INT >= 24
                ? ContextCompat.createDeviceProtectedStorageContext(context)
                : context;
        // On API 24 and later this holds the device protected storage context rather than the
        // given one.
        this.applicationContext = storageContext;
        // Mode 0 is Context.MODE_PRIVATE.
        this.sharedPreferences = storageContext.getSharedPreferences("com.google.firebase.common.prefs:" + persistenceKey, 0);
        this.publisher = publisher;
        boolean enabled = true;
        if (this.sharedPreferences.contains("firebase_data_collection_default_enabled")) {
            enabled = this.sharedPreferences.getBoolean("firebase_data_collection_default_enabled", true);
        } else {
			// If the package lookup throws NameNotFoundException, the empty catch leaves the flag
			// true.
			try {
				PackageManager packageManager = storageContext.getPackageManager();
				if (packageManager != null) {
					// Flag 128 is PackageManager.GET_META_DATA; without it metaData is not filled
					// in.
					ApplicationInfo applicationInfo = packageManager.getApplicationInfo(storageContext.getPackageName(), 128);
					if (applicationInfo != null) {
						Bundle bundle = applicationInfo.metaData;
						if (bundle != null && bundle.containsKey("firebase_data_collection_default_enabled")) {
							enabled = applicationInfo.metaData.getBoolean("firebase_data_collection_default_enabled");
						}
					}
				}
			}
			catch (PackageManager.NameNotFoundException e) {
			}
        }
        this.dataCollectionDefaultEnabled = enabled;
    }
}
