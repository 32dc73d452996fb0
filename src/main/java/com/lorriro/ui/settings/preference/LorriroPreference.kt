/*
 * Base preference row that sets the title and summary to the brand regular font on each bind and
 * keeps those two views for later use.
 */
package com.lorriro.ui.settings.preference

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.allianz.wellness.R

open class LorriroPreference(context: Context, attrs: AttributeSet) :
    Preference(context, attrs) {

    private var rootView: View? = null
    /**
     * Public so the settings list can retitle a row and mark its summary after a bind.
     */
    var titleView: TextView? = null
    var summaryView: TextView? = null

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        // Runs after the base bind, so the font is applied to views the base class has already
        // filled.
        super.onBindViewHolder(holder)
        rootView = holder.itemView
        // Looked up again on every bind because the holder may be recycled; a row without the view
        // leaves the field null.
        titleView = rootView?.findViewById(android.R.id.title)
        titleView?.typeface = ResourcesCompat.getFont(context, R.font.brand_regular)
        summaryView =
            rootView?.findViewById(android.R.id.summary)
        summaryView?.typeface = ResourcesCompat.getFont(context, R.font.brand_regular)
    }
}
