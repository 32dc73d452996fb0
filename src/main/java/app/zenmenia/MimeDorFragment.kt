/*
 * Base class for the MimeDor screens. onCreateView asks the subclass to inflate its content, tags
 * the root view with screenTag, and sets the text of the explanation TextView from titleRes if the
 * subclass returns one. Subclasses supply the content view, tag, event label and explanation view.
 * titleRes defaults to mimedor_explanation_one.
 */
package app.zenmenia

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import app.base3.BaseFragment
import app.di.AppComponent
import app.di.AppComponentImpl
import dagger.internal.DoubleCheck
import com.allianz.wellness.R
import com.lorriro.analytics.enums.EventLabel

abstract class MimeDorFragment : BaseFragment() {

    /**
     * The cast requires the concrete generated component; any other AppComponent throws
     * ClassCastException. DoubleCheck.lazy defers creating the analytics manager until first use,
     * then reuses it.
     */
    override fun injectComponent(component: AppComponent) {
        (component as AppComponentImpl)
                .also {
                    modelManager = it.infoStoreProvider.get()
                    managerAnalytics = DoubleCheck.lazy(it.managerAnalyticsProvider)
                }
    }

    abstract val eventLabel: EventLabel
    abstract val screenTag: String

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val inflateView = createContentView(inflater, container)
        inflateView.tag = screenTag

        // This runs after createContentView, so subclasses whose getExplanationView reads their
        // binding find it already set.
        getExplanationView()?.setText(titleRes)

        return inflateView
    }

    abstract fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View
    abstract fun getExplanationView(): TextView?

    open val titleRes: Int
        @StringRes get() = R.string.mimedor_explanation_one
}
