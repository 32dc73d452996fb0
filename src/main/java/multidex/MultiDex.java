package multidex;

import android.content.Context;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The VM check and the secondary-dex installation that MultiDexApplication calls. Installation is
 * handed on to the served androidx.multidex library, which extracts the same "secondary-dexes"
 * folder from the application's source APK into its data folder.
 */
final class MultiDex {
    /** True on VMs that load secondary dex files themselves (java.vm.version 2.1 and up: ART, not Dalvik's 1.x). */
    static final boolean vmMultidexCapable = isVmMultidexCapable(System.getProperty("java.vm.version"));

    private MultiDex() {
    }

    static boolean isVmMultidexCapable(String vmVersion) {
        if (vmVersion == null) {
            return false;
        }
        Matcher matcher = Pattern.compile("(\\d+)\\.(\\d+)(\\.\\d+)?").matcher(vmVersion);
        if (!matcher.lookingAt()) {
            return false;
        }
        int major = Integer.parseInt(matcher.group(1));
        int minor = Integer.parseInt(matcher.group(2));
        return major > 2 || (major == 2 && minor >= 1);
    }

    static void doInstallation(Context context, File sourceApk, File dataDir, String secondaryFolderName,
            String prefsKeyPrefix, boolean reinstallOnPatchRecoverableException) {
        androidx.multidex.MultiDex.install(context);
    }
}
