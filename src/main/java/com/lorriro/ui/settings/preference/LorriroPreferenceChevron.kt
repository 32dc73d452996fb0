/*
 * Preference row with a trailing chevron that shows a progress bar in its place while loading, and
 * that points down when expanded and up when not. It builds on the font setup in
 * LorriroPreference. It reads isExpanded and isLoading only when the row is bound, so changing
 * either shows nothing until the next bind.
 */
package com.lorriro.ui.settings.preference

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceViewHolder
import com.allianz.wellness.R
import app.util.setVisibleOrGone
import app.util.setVisibleOrInvisible

class LorriroPreferenceChevron(context: Context, attrs: AttributeSet) :
    LorriroPreference(context, attrs) {

    private var chevronImageView: AppCompatImageView? = null
    private var progressBar: ProgressBar? = null
    var isExpanded = false
    var isLoading: Boolean = false

    /** Binds the row again, so a change of isExpanded or isLoading shows. */
    fun refresh() = notifyChanged()

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        chevronImageView = holder.itemView.findViewById(R.id.imageViewPreferenceChevron)
        progressBar = holder.itemView.findViewById(R.id.progressBar)
        // While loading, the chevron goes invisible but keeps its space and the progress bar
        // shows; otherwise the progress bar is gone and takes no space.
        chevronImageView?.setVisibleOrInvisible(visible = !isLoading)
        progressBar?.setVisibleOrGone(visible = isLoading)
        chevronImageView?.apply {
            // The !! throws if the chosen arrow drawable cannot be loaded; the arrow is tinted
            // dark grey before it is set.
            setImageDrawable(
                if (isExpanded) {
                    ContextCompat.getDrawable(this@LorriroPreferenceChevron.context, R.drawable.ic_arrow_down_masthead_contrast)!!
                } else {
                    ContextCompat.getDrawable(this@LorriroPreferenceChevron.context, R.drawable.ic_arrow_up_masthead_contrast)!!
                }.also { drawable ->
                    drawable.setTint(
                        ContextCompat.getColor(
                            this@LorriroPreferenceChevron.context,
                            R.color.dark_grey
                        )
                    )
                }
            )
        }
    }
}
