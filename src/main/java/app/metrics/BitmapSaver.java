/*
 * Receives a bitmap from Glide and writes it to a file at filePath, as a JPEG at quality 80 unless
 * the public fields are changed. The width and height given to the constructor are the size
 * requested from Glide. Write errors are logged and never reach the caller.
 */
package app.metrics;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import timber.log.Timber;
import android.graphics.Bitmap;

import java.io.Closeable;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapSaver extends SimpleTarget<Bitmap> {
    /**
     * Public and mutable, so the format and quality can be changed any time before the resource
     * arrives.
     */
    public Bitmap.CompressFormat compressFormat;
    public String filePath;
    public int quality;

    /**
     * Ignores null, and logs a close failure instead of throwing it, so cleanup in a finally block
     * cannot replace an earlier error.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                Timber.e(e.getMessage());
            }
        }
    }

    public BitmapSaver(String str, int width, int height) {
        super(width, height);
        this.filePath = str;
        this.compressFormat = Bitmap.CompressFormat.JPEG;
        this.quality = 80;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
        FileOutputStream fileOutputStream = null;
        try {
            // Opening the stream overwrites any existing file at the path. Failures to open or
            // flush are logged, and the bitmap is dropped.
            fileOutputStream = new FileOutputStream(this.filePath);
            bitmap.compress(this.compressFormat, this.quality, fileOutputStream);
            fileOutputStream.flush();
        } catch (IOException e) {
            Timber.e(e.getMessage());
        } finally {
            closeQuietly(fileOutputStream);
        }
    }
}
