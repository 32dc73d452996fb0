/*
 * Holder for the loading row shown at either list end.
 */
package app.dispatch2

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class LoadingViewHolder(view: View) : RecyclerView.ViewHolder(view)
