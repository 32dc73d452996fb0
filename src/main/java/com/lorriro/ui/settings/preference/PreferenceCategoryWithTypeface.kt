/*
 * Preference category header that shows its title in the brand bold font and the brand primary
 * colour.
 */
package com.lorriro.ui.settings.preference

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceViewHolder
import com.allianz.wellness.R

open class PreferenceCategoryWithTypeface @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : PreferenceCategory(context, attrs, defStyleAttr) {

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        (holder.findViewById(android.R.id.title) as TextView?)?.apply {
            typeface = ResourcesCompat.getFont(this@PreferenceCategoryWithTypeface.context, R.font.brand_bold)
            setTextColor(this@PreferenceCategoryWithTypeface.context.resources.getColor(R.color.branding_primary, null))
        }
    }
}
