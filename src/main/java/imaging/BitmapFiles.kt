package imaging

import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream

/**
 * Writes this picture as a JPEG of [quality] to [fileName] in [directory] (replacing a file of that
 * name) and returns the file: the smaller copy of a picked image that a post uploads.
 */
fun Bitmap.compressBitmapToFile(directory: File, fileName: String, quality: Int = 80): File {
    val file = File(directory, fileName)
    FileOutputStream(file).use { compress(Bitmap.CompressFormat.JPEG, quality, it) }
    return file
}
