/*
 * Shows up to three uploaded files as a collage of thumbnails, choosing one of three prebuilt
 * layouts by how many files are set. Assigning attachments does all the work. The setter swaps the
 * layout, finds the thumbnail slots by id, parses each file's info JSON into a list of Image and
 * loads it into the matching slot. A click on a slot passes that file's parsed images to
 * imageClickListener. The listener is read when the click happens, so it can be set before or
 * after attachments.
 */
package com.lorriro.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.allianz.wellness.R
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lorriro.rest.model.Image
import com.lorriro.rest.model.enterprise.challenge.UploadedFile
import com.lorriro.utils.extensions.loadImageSized

class CollageMediaView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
  /**
   * Each layout is inflated once without being attached, and is added only by the attachments
   * setter; later assignments reuse the same instance.
   */
  val one: View = LayoutInflater.from(context)
    .inflate(R.layout.view_post_media_file_one, this, false)

  val two: View = LayoutInflater.from(context)
    .inflate(R.layout.view_post_media_file_two, this, false)

  val three: View = LayoutInflater.from(context)
    .inflate(R.layout.view_post_media_file_three, this, false)

  var imageClickListener: ImageClickListener? = null

  var attachments: List<UploadedFile> = emptyList<UploadedFile>()
    set(value) {
      field = value
      // For an empty list or more than three files no layout is added, so the thumbnail lookups
      // below return null and no image is loaded.
      removeAllViews()

      when (value.size) {
        1 -> addView(one)
        2 -> addView(two)
        3 -> addView(three)
      }

      val imageView: List<ImageView?> = listOf(
        findViewById<ImageView>(R.id.thumbnail1),
        findViewById<ImageView>(R.id.thumbnail2),
        findViewById<ImageView>(R.id.thumbnail3)
      )

      // The index pairs each file with a slot. With two files, file 0 goes to thumbnail1 and file
      // 1 to thumbnail2.
      value.forEachIndexed { index, uploadedFile ->
        val images = when (uploadedFile.type) {
          "image" -> {
            Gson().fromJson<List<Image>>(uploadedFile.info, object : TypeToken<List<Image>>() {}.type)
          }
          "directus" -> {
            // external_id is parsed but dropped by the conversion to Image, which keeps only the
            // source, width and height.
            val images: Array<DirectusImage> = Gson().fromJson(uploadedFile.info, Array<DirectusImage>::class.java)
            images.map { Image(it.image_src, it.width, it.height) }
          }
          else -> {
            // An unknown type stops the whole setter midway; field is already assigned and earlier
            // slots may already be loaded.
            throw UnsupportedOperationException("Unsupported type ${uploadedFile.type}")
          }
        }
        imageView.getOrNull(index)?.loadImageSized(
          images, placeHolder = R.drawable.ic_image_placeholder_cards
        )

        imageView.getOrNull(index)?.setOnClickListener {
          imageClickListener?.onImagesClick(images)
        }
      }
    }

  /**
   * Gson fills this from the info JSON of directus files, so the property names must match the
   * JSON keys exactly as written.
   */
  data class DirectusImage(
    val image_src: String,
    val external_id: Long,
    val width: Int,
    val height: Int
  )

  interface ImageClickListener {
    fun onImagesClick(images: List<Image>)
  }

  companion object {
    const val DEFAULT_INDEX = 0
  }
}
