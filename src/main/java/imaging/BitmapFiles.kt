package imaging

import actionplan.progress.AppUtilsKt
import android.graphics.Bitmap
import java.io.File

/**
 * Writes this picture as a JPEG to [fileName] in [directory] and returns the file: the smaller copy
 * of a picked image that a post uploads (AppUtilsKt's, in the form its callers call it).
 */
fun Bitmap.compressBitmapToFile(directory: File, fileName: String): File =
    AppUtilsKt.compressBitmapToFile(this, directory, fileName)
