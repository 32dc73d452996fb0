/*
 * Launches a coroutine that turns each image Uri into a compressed cache file and appends it as an
 * image attachment to the view model. Each image is decoded, its EXIF orientation read from the
 * source, the bitmap written to the cache directory, and that orientation copied onto the new file
 * and turned into a rotation angle. contentEmpty is set true at the start, and onFinally runs
 * after both success and failure. Any throwable, including coroutine cancellation, goes to onError
 * instead, and the view model's list is then left untouched, because attachments are added only
 * after every Uri has been processed.
 */
package com.lorriro.feature.newchallenge.post.create

import android.content.Context
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.exifinterface.media.ExifInterface
import app.ui.listeners.Attachment2 as Attachment
import app.ui.listeners.CreatePostState
import app.ui.listeners.CreatePostViewModel
import app.metrics.FileUtils
import imaging.compressBitmapToFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import logging.Logger
import java.io.IOException

fun prepareAttachmentsLaunch(
        scope: CoroutineScope,
        onError: ((Throwable) -> Unit)?,
        onFinally: (() -> Unit)?,
        viewModel: CreatePostViewModel,
        uris: List<Uri>,
        context: Context
) = scope.launch {
    try {
        // Set before any decoding; nothing here resets it, which is left to the caller's
        // onFinally.
        viewModel.contentEmpty.value = true

        // Filled locally and merged in one step after the loop, so a failure on the third Uri also
        // discards the first two.
        val attachments = ArrayList<Attachment>()

        for (uri in uris) {
            // A Uri without a path is skipped silently and does not fail the batch.
            if (uri.path == null) {
                continue
            }

            // Before Android P the MediaStore decoder is used, and from P on ImageDecoder is used;
            // in both cases an IOException is printed and rethrown, ending up in onError.
            val bitmap: Bitmap? = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                try {
                    MediaStore.Images.Media.getBitmap(context.contentResolver, uri)
                } catch (e: IOException) {
                    e.printStackTrace()
                    throw e
                }
            } else {
                try {
                    val source = ImageDecoder.createSource(context.contentResolver, uri)
                    ImageDecoder.decodeBitmap(source)
                } catch (e: IOException) {
                    e.printStackTrace()
                    throw e
                }
            }

            // A null bitmap throws NullPointerException here, which also reaches onError.
            bitmap!!

            // Stays 0 when the stream cannot be opened, openInputStream returns null, or the tag
            // is absent.
            var orientation = 0
            try {
                context.contentResolver.openInputStream(uri)?.use { stream ->
                    orientation = ExifInterface(stream).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0)
                }
            } catch (e: IOException) {
                // unreadable source: orientation stays 0
            }

            Logger.log("start file orientation - $orientation")

            // The prefix counts existing plus pending attachments, e.g. 2 in the view model and 1
            // already done gives "3_", so files within a batch differ.
            val file = bitmap.compressBitmapToFile(
                    context.cacheDir,
                    fileName = "${viewModel.attachments.size + attachments.size}_" + FileUtils.getFileName(context, uri)
            )

            // Writes the source orientation onto the compressed file; finalOrientation is only
            // logged.
            ExifInterface(file).let { exifInterface ->
                exifInterface.setAttribute(ExifInterface.TAG_ORIENTATION, orientation.toString())
                exifInterface.saveAttributes()

                val finalOrientation = if (exifInterface.hasAttribute(ExifInterface.TAG_ORIENTATION)) {
                    exifInterface.getAttribute(ExifInterface.TAG_ORIENTATION)
                } else {
                    "0"
                }

                Logger.log("compressed file size - " + file.length())
                Logger.log("compressed file orientation - $finalOrientation")
            }

            // Only the three pure rotations map to an angle; e.g. ORIENTATION_ROTATE_90 gives 90f,
            // while flips, 0 and undefined give 0f.
            val angle = when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_180 -> 180f
                ExifInterface.ORIENTATION_ROTATE_90 -> 90f
                ExifInterface.ORIENTATION_ROTATE_270 -> 270f
                else -> 0f
            }

            attachments.add(Attachment.ImageAttachment(file.path, angle))
        }

        viewModel.attachments.addAll(attachments)

        // With 2 existing and 2 new attachments the size is 4, so the add-button entry is removed.
        if (viewModel.attachments.size > 3) {
            viewModel.attachments.remove(Attachment.AddAttachmentButton)
        }

        viewModel.state.value = CreatePostState.DefaultState(viewModel.isTeamChallenge(), viewModel.attachments)
    } catch (e: Throwable) {
        onError?.invoke(e)
    } finally {
        onFinally?.invoke()
    }
}
