/*
 * Holds two unrelated static helpers. The first copies one file path to another, returns success
 * as a boolean and logs IO failures. The second checks whether the system has an active, connected
 * network.
 */
package app.metrics;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import timber.log.Timber;

public class IoNetworkUtils {
    public static boolean copyFile(String src, String dst) {
        FileInputStream input = null;
        FileOutputStream output = null;

        try {
            input = new FileInputStream(src);
            output = new FileOutputStream(dst);
            // The buffer is sized from available(), the byte count the stream reports as readable
            // now. Each chunk is then written until read returns zero or -1.
            int buffSize = input.available();
            byte[] buffer = new byte[buffSize];
            int size = 0;
            while ((size = input.read(buffer)) > 0) {
                output.write(buffer, 0, size);
            }

            return true;
        } catch (IOException e) {
            Timber.e(e, "File copy error");
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (Exception ignored) {
                }
            }

            if (output != null) {
                try {
                    output.close();
                } catch (Exception ignored) {
                }
            }
        }

        return false;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A null active network counts as not connected.
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
