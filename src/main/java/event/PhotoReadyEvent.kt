/*
 * Wraps the Uri of an image that is ready in one immutable value.
 */
package event

import android.net.Uri

data class PhotoReadyEvent(val imageUri: Uri)
