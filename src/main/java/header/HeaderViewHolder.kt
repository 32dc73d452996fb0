package header

import android.view.View
import android.widget.TextView
import app.di.AppComponent
import com.allianz.wellness.R
import viewholder.BaseViewHolder

class HeaderViewHolder(val v: View) : BaseViewHolder<String>(v) {
    /**
     * Headers take nothing from the container, and bindTitle sets their only content.
     */
    override fun bindItem(container: AppComponent) {

    }

    override fun bindTitle(title: String) {
        v.findViewById<TextView>(R.id.headerTitle).text = title
    }
}
