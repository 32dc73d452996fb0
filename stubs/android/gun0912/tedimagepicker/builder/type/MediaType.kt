// Stand-in for TedImagePicker's MediaType (io.github.ParkSangGwon:tedimagepicker; its own screens
// need databinding-runtime, which is not served): which of the device's media the picker lists.
package gun0912.tedimagepicker.builder.type

import android.net.Uri
import android.provider.MediaStore

enum class MediaType(val contentUri: Uri) {
    IMAGE(MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
    VIDEO(MediaStore.Video.Media.EXTERNAL_CONTENT_URI)
}
