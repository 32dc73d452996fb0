/*
 * Holder for retry rows; the adapter attaches their click handling.
 */
package app.dispatch2

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class RetryViewHolder(view: View, type: Int) : RecyclerView.ViewHolder(view) {
	companion object {
		const val NONE = 0
	}
}
