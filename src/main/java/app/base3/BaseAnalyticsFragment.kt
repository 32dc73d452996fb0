/*
 * Provides a DialogFragment base that takes InfoStore and ManagerAnalytics straight from the
 * concrete app component in onCreate. It clears its subscriptions when the view is destroyed and
 * logs a page view under screenName on each onResume.
 */
package app.base3

import android.text.TextUtils
import androidx.fragment.app.DialogFragment as m_2
import app.di.AppComponent
import app.di.AppComponentImpl
import app.model.InfoStore
import com.lorriro.LorriroApp
import com.lorriro.analytics.ManagerAnalytics
import com.lorriro.analytics.enums.EventAction
import com.lorriro.analytics.enums.EventCategory
import android.os.Bundle

abstract class BaseAnalyticsFragment : m_2() {

    internal lateinit var modelManager: InfoStore

    internal lateinit var managerAnalytics: ManagerAnalytics

    internal var disposable = io.reactivex.disposables.CompositeDisposable()

    protected abstract val screenName: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no activity, injection is skipped and both lateinit fields stay unset, so a later
        // trackEvent would throw.
        if (activity != null) {
            val component = (activity!!.application as LorriroApp).component()
            injectComponent(component)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear disposes the current subscriptions but keeps the composite usable, so a recreated
        // view can add new ones.
        disposable.clear()
    }

    override fun onResume() {
        super.onResume()
        if (!TextUtils.isEmpty(screenName)) {
            trackEvent(EventCategory.GLOBAL, EventAction.PAGEVIEW, screenName)
        }
    }

    open fun injectComponent(component: AppComponent) {
        (component as AppComponentImpl).let {
            modelManager = it.infoStoreProvider.get()
            managerAnalytics = it.managerAnalyticsProvider.get()
        }
    }

    fun trackEvent(eventCategory: EventCategory, eventAction: EventAction, eventLabel: String) {
        managerAnalytics.trackEvent(eventCategory, eventAction, eventLabel)
    }
}
