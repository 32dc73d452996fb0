/*
 * Reads the app's package metadata through PackageManager, caches it in public fields, and derives
 * a sender id from FirebaseApp options. loadVersionInfo fills the version code text and the
 * version name together on first use. The object's own monitor guards both fields, and other code
 * can hold that monitor while it fills versionCode.
 */
package app.instance.token;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.firebase.FirebaseApp;

/**
 * Provide a description of the Application.
 */
public class AppVersionInfo {

    /**
     * Prefers the GCM sender id. Otherwise an app id that does not start with 1: is returned
     * whole, and one that does yields its second field, so 1:1234:android:ab gives 1234; an empty
     * second field gives null.
     */
    public static String senderIdFrom(FirebaseApp firebaseApp) {
        String senderId = firebaseApp.getOptions().getGcmSenderId();
        if (senderId != null) {
            return senderId;
        }

        String applicationId = firebaseApp.getOptions().getApplicationId();
        if (!applicationId.startsWith("1:")) {
            return applicationId;
        }
        // The app id is colon-separated; its second part is taken as the sender id
        String[] parts = applicationId.split(":");
        if (parts.length < 2) {
            return null;
        }
        String projectNumber = parts[1];
        if (projectNumber.isEmpty()) {
            return null;
        }

        return projectNumber;
    }

    public final Context context;

    /**
     * Version code as decimal text; null means it has not been loaded yet.
     */
    public String versionCodeText;

    /**
     * This class never fills this field, and 0 means unknown.
     */
    public int versionCode;

    public String versionName;

    public int flags = 0;

    public AppVersionInfo(Context context) {
        this.context = context;
    }

    /**
     * Returns the version code text, not versionName, loading both on the first call.
     */
    public synchronized String getVersionName() {
        if (versionCodeText == null) {
            loadVersionInfo();
        }
        return versionCodeText;
    }

    public final PackageInfo getPackageInfo2(String pkgName) {
        try {
            return context.getPackageManager().getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            String.valueOf(e);
            return null;
        }
    }

    /**
     * If the package lookup fails, both fields stay null, and the next caller tries again.
     */
    public final synchronized void loadVersionInfo() {
        PackageInfo packageInfo = getPackageInfo2(context.getPackageName());
        if (packageInfo != null) {
            versionCodeText = Integer.toString(packageInfo.versionCode);
            versionName = packageInfo.versionName;
            return;
        }
    }
}
