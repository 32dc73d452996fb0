/*
 * Answers two yes/no questions and caches each answer in a static Boolean: whether the
 * GooglePlayServicesUtilLight class can be reached at run time, and whether a store package is
 * installed on the device. Each field stays null until its check first runs, and later calls
 * return the stored answer without repeating the work.
 */
package appcheck;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.android.gms.common.GooglePlayServicesUtilLight;

public class PackageAvailability
{

    /**
     * Null until the first call to isLibraryPresent, then holds that call's answer.
     */
    public static Boolean libraryPresent;
    public static Boolean playStoreInstalled;

    public PackageAvailability()
    {
    }

    public static boolean isLibraryPresent()
    {
        if (libraryPresent == null)
        {
            try
            {
                // Lets the compiler accept the ClassNotFoundException handler below
                if (false)
                {
                    throw (ClassNotFoundException) null;
                }
                // Reading this constant is the probe; a ClassNotFoundException from it is caught
                // below and stored as FALSE.
                int probe = GooglePlayServicesUtilLight.GOOGLE_PLAY_SERVICES_VERSION_CODE;
                libraryPresent = Boolean.TRUE;
            }
            catch (ClassNotFoundException e)
            {
                libraryPresent = Boolean.FALSE;
            }
        }
        return libraryPresent;
    }

    public static boolean isPlayStoreInstalled(Context context)
    {
        if (playStoreInstalled == null)
        {
            // Starts true and turns false only when both package lookups fail.
            boolean installed = true;
            int vendingFound = 0;
            try
            {
                // getPackageInfo throws NameNotFoundException for a missing package, which leaves
                // vendingFound at 0.
                context.getPackageManager().getPackageInfo("com.android.vending", 0);
                vendingFound = 1;
            }
            catch (PackageManager.NameNotFoundException e)
            {
                // not installed
            }
            // The second package name is looked up only when the first is missing, and finding
            // either one counts as installed.
            if (vendingFound == 0)
            {
                int marketFound = 0;
                try
                {
                    context.getPackageManager().getPackageInfo("com.google.market", 0);
                    marketFound = 1;
                }
                catch (PackageManager.NameNotFoundException e)
                {
                    // not installed
                }
                if (marketFound == 0)
                {
                    installed = false;
                }
            }
            // Stored whether true or false, so while the field stays set the lookups do not run
            // again.
            playStoreInstalled = installed;
        }
        return playStoreInstalled;
    }
}
