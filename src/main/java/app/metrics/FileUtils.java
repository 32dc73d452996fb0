/*
 * Deletes files and directory trees, and finds a display file name for a content URI. Deletion is
 * recursive and depth-first, and logs per-file results at debug level. Name lookup asks the
 * content resolver for the display name first. It falls back to the last segment of the URI path
 * when that fails or gives nothing.
 */
package app.metrics;

import timber.log.Timber;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.io.File;

public class FileUtils {
    /**
     * Children are deleted before their directory, because a non-empty directory cannot be
     * removed. A missing file does nothing.
     */
    public static void deleteRecursively(File file) {
        if (file.exists()) {
            if (file.isDirectory()) {
                for (File child : file.listFiles()) {
                    deleteRecursively(child);
                }
                // The directory's own delete result is neither checked nor logged.
                file.delete();
                return;
            }
            try {
                // Both success and failure are logged at debug level. Only SecurityException is
                // caught.
                if (file.delete()) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("File deleted : ");
                    sb.append(file.getPath());
                    Timber.d(sb.toString());
                    return;
                }
                StringBuilder sb2 = new StringBuilder();
                sb2.append("File not deleted : ");
                sb2.append(file.getPath());
                Timber.d(sb2.toString());
            } catch (SecurityException e) {
                Timber.e(e.getMessage());
            }
        }
    }

    public static String getFileName(Context context, Uri uri) {
        String str = null;
        try {
            Cursor query = context.getContentResolver().query(uri, null, null, null, null);
            if (query != null) {
                try {
                    if (query.moveToFirst()) {
                        // A missing column makes the read fail. That error reaches the outer catch
                        // and leaves the name null.
                        str = query.getString(query.getColumnIndex("_display_name"));
                        query.close();
                    }
                } catch (Throwable error) {
                    try {
                        query.close();
                    } catch (Throwable closeError) {
                        error.addSuppressed(closeError);
                    }
                    throw error;
                }
            }
            if (query != null) {
                query.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Falls back to the last path segment when no display name is available
        if (str == null) {
            // Example: a path ending in "/a/b/report.pdf" gives "report.pdf". A path with no
            // separator is used whole.
            str = uri.getPath();
            int lastIndexOf = str.lastIndexOf(File.separator);
            if (lastIndexOf != -1) {
                str = str.substring(lastIndexOf + 1);
            }
        }
        return str;
    }
}
