/*
 * Preference that binds its row as usual, then redraws the title in the brand_regular font in
 * bold. The base binding runs first so the title view already holds its text.
 */
package com.lorriro.feature.settings.preferences

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.allianz.wellness.R

open class HeaderPreference(context: Context, attrs: AttributeSet) :
    Preference(context, attrs) {

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)

        val titleView = holder.itemView.findViewById<TextView>(android.R.id.title)
        // If the row layout has no android.R.id.title view, the restyle is skipped.
        titleView?.setTypeface(ResourcesCompat.getFont(context, R.font.brand_regular), Typeface.BOLD)
    }

}
