// Stand-in for TedImagePicker's builder (io.github.ParkSangGwon:tedimagepicker; its own screens
// need databinding-runtime, which is not served): the device's media of the chosen type, read
// through the content resolver (MediaStore), listed by name in a dialog where the user ticks up to
// the maximum; Done hands the picked items' content URIs back.
package gun0912.tedimagepicker.builder

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import gun0912.tedimagepicker.builder.type.MediaType

class TedImagePicker private constructor(private val context: Context) {
    private var mediaType = MediaType.IMAGE
    private var max = Int.MAX_VALUE
    private var maxMessage = 0

    fun mediaType(type: MediaType) = apply { mediaType = type }

    /** At most [count] items; ticking one more shows [messageRes]. */
    fun max(count: Int, messageRes: Int) = apply { max = count; maxMessage = messageRes }

    fun startMultiImage(onSelected: (List<Uri>) -> Unit) {
        val names = mutableListOf<String>()
        val uris = mutableListOf<Uri>()
        context.contentResolver.query(mediaType.contentUri,
            arrayOf(MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME), null, null,
            MediaStore.MediaColumns.DATE_ADDED + " DESC")?.use { cursor ->
            while (cursor.moveToNext()) {
                uris += ContentUris.withAppendedId(mediaType.contentUri, cursor.getLong(0))
                names += cursor.getString(1) ?: uris.last().lastPathSegment.orEmpty()
            }
        }
        val checked = BooleanArray(uris.size)
        AlertDialog.Builder(context)
            .setMultiChoiceItems(names.toTypedArray(), checked) { dialog, which, isChecked ->
                if (isChecked && checked.count { it } > max) {
                    checked[which] = false
                    (dialog as AlertDialog).listView.setItemChecked(which, false)
                    if (maxMessage != 0) Toast.makeText(context, maxMessage, Toast.LENGTH_SHORT).show()
                }
            }
            .setPositiveButton(android.R.string.ok) { _, _ -> onSelected(uris.filterIndexed { i, _ -> checked[i] }) }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    companion object {
        @JvmStatic
        fun with(context: Context) = TedImagePicker(context)
    }
}
