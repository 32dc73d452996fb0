/*
 * Binds a header row by writing the given String into the headerTitle TextView of the held view.
 */
package header

import android.view.View
import android.widget.TextView
import app.di.AppComponent
import com.allianz.wellness.R
import app.recycler.BaseViewHolder

class HeaderViewHolder(val v: View) : BaseViewHolder<String>(v) {
    override fun inject(container: AppComponent) {

    }

    override fun bind(title: String) {
        v.findViewById<TextView>(R.id.headerTitle).text = title
    }
}
