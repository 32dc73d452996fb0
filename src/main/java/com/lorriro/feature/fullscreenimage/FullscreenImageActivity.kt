/*
 * Opens one image full screen in a zoomable PhotoView. Callers build the launch intent through the
 * companion, which stores the URL as an extra. onCreate reads the URL back, inflates the layout
 * whose root is the PhotoView, shows it, and hands the URL to ImageUtils.loadImage.
 */
package com.lorriro.feature.fullscreenimage

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.allianz.wellness.R
import com.github.chrisbanes.photoview.PhotoView
import com.allianz.wellness.databinding.ActivityFullscreenImageBinding as IndicatorBinding
import app.metrics.ImageUtils
import java.util.Objects

class FullscreenImageActivity : AppCompatActivity() {

    companion object FullscreenImageIntentFactory {
        private const val KEY_IMAGE_URL = "key_image_url"

        fun createIntent(context: Context, imageUrl: String): Intent {
            return Intent(context, FullscreenImageActivity::class.java)
                    .putExtra(KEY_IMAGE_URL, imageUrl)
        }
    }

    private lateinit var binding: IndicatorBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Null when the activity was started without createIntent(); the null is handed to loadImage
        // unchanged.
        val imageUrl: String? = intent.getStringExtra(KEY_IMAGE_URL)
        val rootView = layoutInflater.inflate(R.layout.activity_fullscreen_image, null, false)
        Objects.requireNonNull(rootView, "rootView")
        // The cast throws ClassCastException unless the layout's root view is a PhotoView; that
        // same view is bound, set as content and loaded into.
        val photoView = rootView as PhotoView
        binding = IndicatorBinding.bind(photoView)

        setContentView(binding.root as PhotoView)
        ImageUtils.loadImage(this, imageUrl, binding.photoView as PhotoView)
    }
}
