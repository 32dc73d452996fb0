package app.metrics;

import android.graphics.Bitmap;

import java.io.Closeable;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes the delivered bitmap to filePath as JPEG at quality 80, unless these fields are changed
 * before delivery.
 */
public class BitmapSaver extends e4.f_2<Bitmap> {
    public Bitmap.CompressFormat compressFormat;
    public String filePath;
    public int quality;

    /**
     * A null argument is ignored. Close errors are logged, not rethrown.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                tm.a_2.c(e.getMessage());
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
    public void e(Bitmap bitmap, f4.d_2<? super Bitmap> transition) {
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(this.filePath);
            bitmap.compress(this.compressFormat, this.quality, fileOutputStream);
            fileOutputStream.flush();
        } catch (IOException e) {
            tm.a_2.c(e.getMessage());
        } finally {
            closeQuietly(fileOutputStream);
        }
    }
}
