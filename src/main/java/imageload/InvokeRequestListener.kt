/*
 * Adapts a no-argument callback to a Glide RequestListener, running it when a drawable load ends,
 * whether it failed or succeeded.
 */
package imageload

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class InvokeRequestListener(val callback : () -> Unit) : RequestListener<Drawable> {
	override fun onLoadFailed(e: GlideException?,
	                          model: Any?,
	                          target: Target<Drawable>?,
	                          isFirstResource: Boolean): Boolean {
		callback.invoke()
		// Returning false lets Glide go on handling the failure itself, such as passing it to the
		// target.
		return false
	}

	override fun onResourceReady(resource: Drawable?,
	                             model: Any?,
	                             target: Target<Drawable>?,
	                             dataSource: DataSource?,
	                             isFirstResource: Boolean): Boolean {
		callback.invoke()
		// False here likewise lets Glide deliver the drawable to the target.
		return false
	}
}
