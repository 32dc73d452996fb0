/*
 * Inflates layout_shimmer as the row root and adds the given content layout inside it. When the
 * content has layout params, they are copied to the root so the wrapper takes the content's
 * sizing.
 */
package ui.shimmer

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.allianz.wellness.R

class ShimmerViewHolder(layoutInflater: LayoutInflater, rootView: ViewGroup, @LayoutRes contentLayout: Int) : RecyclerView.ViewHolder(layoutInflater.inflate(
    R.layout.layout_shimmer, rootView, false)) {

    init {
        val frameLayout: ViewGroup = itemView as ViewGroup
        val contentView = layoutInflater.inflate(contentLayout, frameLayout, false)
        val layoutParams = contentView.layoutParams
        layoutParams?.also { frameLayout.layoutParams = it }
        frameLayout.addView(contentView)
    }
}
