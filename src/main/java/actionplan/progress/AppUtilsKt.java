/*
 * Static helpers used by fragments. They pass results between Navigation back-stack entries
 * through each entry's SavedStateHandle, and they show snackbars that swallow errors from Snackbar
 * creation. They also read Urban Airship manifest meta-data, parse ISO dates, and write a bitmap
 * as a JPEG below a size cap. The result helpers work as a pair: setBackStackResult writes into
 * the previous entry, and the fragment of that entry later reads its own current entry with
 * getBackStackResult and clears the value with clearBackStackResult.
 */
package actionplan.progress;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.fragment.NavHostFragment;
import app.errors.RestErrorMessages;
import logging.Logger;

import com.google.android.material.snackbar.Snackbar;
import com.urbanairship.UAirship;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

import org.threeten.bp.LocalDate;

public class AppUtilsKt {

    /**
     * Clears a result on the current back-stack entry, so that a value read once is not acted on
     * again.
     */
    public static final <T> void clearBackStackResult(Fragment fragment, String key) {
        NavBackStackEntry entry = NavHostFragment.findNavController(fragment).getCurrentBackStackEntry();
        SavedStateHandle handle;
        MutableLiveData<T> liveData;
        if (entry != null && (handle = entry.getSavedStateHandle()) != null) {
            liveData = handle.getLiveData(key);
        } else {
            liveData = null;
        }
        if (liveData != null) {
            // LiveData.setValue must be called on the main thread, and null is stored as the value
            // rather than removing the key.
            liveData.setValue(null);
        }
    }


    // Shows a snackbar with a string resource; bit 2 of the mask selects the default duration
    public static void showSnackbarWithResource(View view, int messageResId, int duration, Snackbar.Callback callback, int mask) {
        // Example: a mask of 3 has the 2 bit set, so the duration becomes 0
        // (Snackbar.LENGTH_LONG); a mask of 1 keeps the duration that was passed.
        if ((mask & 2) != 0) {
            duration = 0;
        }

        Context context = view.getContext();
        String message;
        // A view without a context gets an empty message instead of failing.
        if (context == null || (message = context.getString(messageResId)) == null) {
            message = "";
        }

        // The callback parameter is forwarded as given.
        showSnackbarWithCallback(view, message, duration, callback);
    }

    public static final void showSnackbarWithCallback(View view, String message, int duration, Snackbar.Callback callback) {
        // Snackbar.make throws when it finds no suitable parent for the view; here any such
        // exception is logged and no snackbar is shown.
        try {
            Snackbar snackbar = Snackbar.make(view, message, duration);
            if (callback != null) snackbar.addCallback(callback);
            snackbar.show();
        } catch (Exception e) {
            Logger.error(Intrinsics.stringPlus("Error showing snackbar: ", e.getMessage()));
        }
    }

    public static final void showSnackbar(View view, String message) {
        // A duration of 0 is Snackbar.LENGTH_LONG, and there is no callback.
        showSnackbarWithCallback(view, message, 0, null);
    }

    public static final void showErrorSnackbar(View view, Exception exception) {
        Context context = view.getContext();
        // RestErrorMessages turns the exception into text for the user.
        String errorMessage = RestErrorMessages.getErrorMessage(context, exception);

        showSnackbar(view, errorMessage);

    }

    public static boolean isLocalStorageEnabled() {
        boolean enabled = false;
        ApplicationInfo appInfo = null;

        try {
            // Any failure here, such as an unknown package, leaves appInfo null, and the method
            // then returns false.
            appInfo = UAirship.getPackageManager().getApplicationInfo(UAirship.getPackageName(), PackageManager.GET_META_DATA);
        } catch (Exception e) {
        }

        Bundle metaData;
        // Local storage counts as on only when the manifest meta-data key is present and set to
        // true.
        if (appInfo != null && (metaData = appInfo.metaData) != null && metaData.getBoolean("com.urbanairship.webview.ENABLE_LOCAL_STORAGE", false)) {
            enabled = true;
        }

        return enabled;
    }


    public static ActivityInfo getActivityInfo2(Class activity) {
        // Anonymous and local classes have no canonical name and get null.
        if (activity.getCanonicalName() == null) {
            return null;
        } else {
            ComponentName activityComponent = new ComponentName(UAirship.getPackageName(), activity.getCanonicalName());

            ActivityInfo info;
            try {
                // Any lookup failure, such as an activity missing from the manifest, gives null
                // instead of throwing.
                info = UAirship.getPackageManager().getActivityInfo(activityComponent, PackageManager.GET_META_DATA);
            } catch (Exception e) {
                info = null;
            }

            return info;
        }
    }



    /**
     * Writes value under key into the entry below the current one whose destination is not a
     * navigation graph. It does nothing if there is no such entry or it has no handle.
     */
    public static final <T> void setBackStackResult(Fragment fragment, String key, T value) {
        // The entry below the current one whose destination is not a navigation graph
        NavBackStackEntry previousEntry = NavHostFragment.findNavController(fragment).getPreviousBackStackEntry();
        if (previousEntry != null) {
            SavedStateHandle handle = previousEntry.getSavedStateHandle();
            if (handle != null) {
                // SavedStateHandle.set updates the LiveData for that key on the earlier entry. It
                // rejects value types that cannot be saved in a Bundle.
                handle.set(key, value);
            }
        }
    }

    public static final <T> T getBackStackResult(Fragment fragment, String key) {
        NavBackStackEntry entry = NavHostFragment.findNavController(fragment).getCurrentBackStackEntry();
        Object result = null;
        if (entry != null) {
            SavedStateHandle handle = entry.getSavedStateHandle();
            if (handle != null) {
                // getLiveData creates the key if it is absent, so a key that was never set reads
                // as null.
                result = handle.getLiveData(key).getValue();
            }
        }

        // The cast is unchecked, so a stored value of another type fails with ClassCastException
        // only where the caller uses it as T.
        return (T) result;
    }


    public static final LocalDate parseLocalDate(String text) {
        // Accepts only ISO-8601 year-month-day text and throws DateTimeParseException otherwise.
        LocalDate parse = LocalDate.parse(text);
        return parse;
    }


    public static final File compressBitmapToFile(Bitmap bitmap, File parentFile, String fileName) throws IOException {
        // createNewFile does nothing if the file exists, and it throws IOException if the parent
        // directory is absent.
        File file = new File(parentFile, fileName);

        // Create the file before using it in compression operations
        file.createNewFile();

        try (ByteArrayOutputStream bos = new ByteArrayOutputStream()) {
            // Quality starts at 75 and drops by 5 after each pass. The buffer is reset each time,
            // so it only holds the latest attempt. For example, if the output at 75 is 5,120,000
            // bytes or more, the next pass runs at 70, and the loop stops at the first size below
            // 5,120,000 bytes, which is 5000 KiB.
            int quality = 75;
            do {
                bos.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
                quality -= 5;
            } while (bos.toByteArray().length >= 5120000);  // 5MB limit approximately

            // The file is written only once the size limit is met, and FileOutputStream replaces
            // any earlier contents of the file.
            try (FileOutputStream fos = new FileOutputStream(file)) {
                fos.write(bos.toByteArray());
            }
        }
        return file;
    }


}
