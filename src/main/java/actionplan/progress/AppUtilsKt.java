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

import app.changetarget.ui.NavUtils;
import app.errors.RestErrorMessages;
import logging.Logger;
import app.utils.UrlUtils;

import com.google.android.material.snackbar.Snackbar;
import com.urbanairship.UAirship;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;

import kotlin.collections.CollectionsKt___CollectionsKt;
import kotlin.sequences.SequencesKt__SequencesKt;

import org.threeten.bp.LocalDate;

public class AppUtilsKt {

    /**
     * Sets the value stored under key to null. It does nothing when there is no entry, no handle,
     * or no value for key.
     */
    public static final <T> void clearBackStackResult(Fragment fragment, String key) {
        androidx.navigation.h_2 entry = NavUtils.findNavController(fragment).f();
        androidx.lifecycle.a0_2 handle;
        androidx.lifecycle.u_2 liveData;
        if (entry != null && (handle = entry.a()) != null) {
            liveData = handle.a(key);
        } else {
            liveData = null;
        }
        if (liveData != null) {
            liveData.l(null);
        }
    }


    // Shows a snackbar with a string resource; bit 2 of the mask selects the default duration
    public static void showSnackbarWithResource(View view, int messageResId, int duration, Snackbar.a_2 callback, int mask) {
        // For example, mask 2 or 3 forces duration 0, while mask 1 keeps the caller's duration.
        if ((mask & 2) != 0) {
            duration = 0;
        }

        Context context = view.getContext();
        String message;
        // A null context yields an empty message rather than an exception.
        if (context == null || (message = context.getString(messageResId)) == null) {
            message = "";
        }

        // The callback parameter is not forwarded; null is passed instead.
        showSnackbarWithCallback(view, message, duration, null);
    }

    public static final void showSnackbarWithCallback(View view, String message, int duration, Snackbar.a_2 callback) {
        // Any failure while building or showing the snackbar is logged and never propagates to the
        // caller.
        try {
            Snackbar snackbar = Snackbar.l(view, message, duration);
            if (callback != null) snackbar.a(callback);
            snackbar.i();
        } catch (Exception e) {
            Logger.error(UrlUtils.concat("Error showing snackbar: ", e.getMessage()));
        }
    }

    public static final void showSnackbar(View view, String message) {
        // Uses duration 0 and no callback.
        showSnackbarWithCallback(view, message, 0, null);
    }

    public static final void showErrorSnackbar(View view, Exception exception) {
        Context context = view.getContext();
        String errorMessage = RestErrorMessages.getErrorMessage(context, exception);

        showSnackbar(view, errorMessage);

    }

    /**
     * Returns false when the lookup throws, metadata is absent, or the flag is missing or false.
     */
    public static boolean isLocalStorageEnabled() {
        boolean enabled = false;
        ApplicationInfo appInfo = null;

        try {
            appInfo = UAirship.getPackageManager().getApplicationInfo(UAirship.getPackageName(), PackageManager.GET_META_DATA);
        } catch (Exception e) {
        }

        Bundle metaData;
        if (appInfo != null && (metaData = appInfo.metaData) != null && metaData.getBoolean("com.urbanairship.webview.ENABLE_LOCAL_STORAGE", false)) {
            enabled = true;
        }

        return enabled;
    }


    public static ActivityInfo getActivityInfo2(Class activity) {
        // Local and anonymous classes have no canonical name, so they yield null.
        if (activity.getCanonicalName() == null) {
            return null;
        } else {
            ComponentName activityComponent = new ComponentName(UAirship.getPackageName(), activity.getCanonicalName());

            ActivityInfo info;
            try {
                info = UAirship.getPackageManager().getActivityInfo(activityComponent, PackageManager.GET_META_DATA);
            } catch (Exception e) {
                // A lookup failure, such as an unregistered activity, also yields null.
                info = null;
            }

            return info;
        }
    }



    /**
     * Writes value under key into the first entry after the first list element whose destination
     * is not an n_2. It does nothing if there is no such entry or it has no handle.
     */
    public static final <T> void setBackStackResult(Fragment fragment, String key, T value) {
        Iterator iterator = CollectionsKt___CollectionsKt.Z(NavUtils.findNavController(fragment).g).iterator();
        // Skip the first entry
        if (iterator.hasNext()) {
            iterator.next();
        }

        Iterator entries = SequencesKt__SequencesKt.v(iterator).iterator();

        // First following entry whose destination is not a navigation graph
        Object entry;
        do {
            if (!entries.hasNext()) {
                entry = null;
                break;
            }
            entry = entries.next();
        } while (((androidx.navigation.h_2) entry).g instanceof androidx.navigation.n_2);

        androidx.navigation.h_2 previousEntry = (androidx.navigation.h_2) entry;
        if (previousEntry != null) {
            androidx.lifecycle.a0_2 handle = previousEntry.a();
            if (handle != null) {
                handle.b(key, value);
            }
        }
    }

    public static final <T> T getBackStackResult(Fragment fragment, String key) {
        androidx.navigation.h_2 entry = NavUtils.findNavController(fragment).f();
        Object result = null;
        if (entry != null) {
            androidx.lifecycle.a0_2 handle = entry.a();
            if (handle != null) {
                // Null when there is no entry or handle.
                result = handle.a(key).d();
            }
        }

        // The cast is unchecked, so a wrong T fails only where the caller uses the result.
        return (T) result;
    }


    public static final LocalDate parseLocalDate(String text) {
        // Expects ISO-8601 yyyy-MM-dd text and throws DateTimeParseException otherwise.
        LocalDate parse = LocalDate.parse(text);
        return parse;
    }


    public static final File compressBitmapToFile(Bitmap bitmap, File parentFile, String fileName) throws IOException {
        File file = new File(parentFile, fileName);

        // Create the file before using it in compression operations
        file.createNewFile();

        try (ByteArrayOutputStream bos = new ByteArrayOutputStream()) {
            // Quality drops by 5 per pass (75, 70, 65, ...) until the JPEG is under 5,120,000
            // bytes, which is 5000 × 1024.
            int quality = 75;
            do {
                // Cleared so each pass measures only the latest attempt.
                bos.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
                quality -= 5;
            } while (bos.toByteArray().length >= 5120000);  // 5MB limit approximately

            try (FileOutputStream fos = new FileOutputStream(file)) {
                // Only the final, smallest attempt is written.
                fos.write(bos.toByteArray());
            }
        }
        return file;
    }


}
