/*
 * Provides the base fragment that asks the subclass to inject in onAttach and sends progress
 * requests to a BaseActivity host. It logs page views from both setUserVisibleHint and onResume.
 * The pageTracked flag stops one visit from being counted twice.
 */
package app.base3

import android.content.Context
import androidx.fragment.app.Fragment
import app.di.AppComponent
import app.model.InfoStore
import app.ui.UiUtils
import com.allianz.wellness.R
import com.lorriro.LorriroApp
import com.lorriro.analytics.ManagerAnalytics
import com.lorriro.analytics.enums.EventAction
import com.lorriro.analytics.enums.EventCategory
import com.lorriro.analytics.enums.EventLabel
import com.lorriro.rest.ResponseException
import javax.inject.Inject

abstract class BaseFragment : Fragment(), BaseView {

    /**
     * Every trackEventWithLabel call sets this to true, and both onPause and onResume reset it.
     */
    private var pageTracked = false

    lateinit var modelManager: InfoStore

    @Inject
    lateinit var managerAnalytics: dagger.Lazy<ManagerAnalytics>

    /**
     * Cleared in onDestroy rather than onDestroyView, so subscriptions outlive the view until the
     * fragment itself is destroyed.
     */
    val disposable = io.reactivex.disposables.CompositeDisposable()

    private var isUserVisible: Boolean = false

    protected abstract val screenName: String

    abstract fun injectComponent(component: AppComponent)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (activity != null) {
            val component = (activity!!.application as LorriroApp).component()
            injectComponent(component)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        disposable.clear()
    }

    override fun onViewAttached() {
    }

    override fun showError3(error: ResponseException) {
        activity?.let {
            UiUtils.showErrorSnackbar(it, error)
        }
    }

    override fun hideProgress() {
        activity?.let {
            // Hosts that are not a BaseActivity, or are already finishing, make this a no-op.
            if (it is BaseActivity && !it.isFinishingOrDestroyed()) {
                it.hideProgress()
            }
        }
    }

    override fun showProgress() {
        val message = getString(R.string.please_wait)
        activity?.let {
            if (it is BaseActivity && !it.isFinishingOrDestroyed()) {
                it.showProgressDialog("", message)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Example: setUserVisibleHint(true) before resume tracks the screen and sets pageTracked;
        // onResume then skips tracking and resets the flag. After a pause the flag is false again,
        // so the next resume tracks once.
        if (isUserVisible) {
            if (!pageTracked) {
                trackScreen()
            }

            pageTracked = false
        }
    }

    override fun onPause() {
        super.onPause()

        pageTracked = false
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        isUserVisible = isVisibleToUser

        if (isVisibleToUser) {
            trackScreen()
        }
    }

    protected fun getBaseActivity(): BaseActivity? {
        try {
            // A null activity returns null; a host of any other type makes the cast fail, which
            // surfaces as IllegalStateException.
            return activity as BaseActivity?
        } catch (e: Exception) {
            throw IllegalStateException("Fragment must be attached to an instance of LorriroActivity")
        }

    }

    fun trackPageView(eventCategory: String) {
        trackEventWithLabel(EventCategory.GLOBAL, EventAction.PAGEVIEW, eventCategory)
    }

    fun trackEvent(eventCategory: EventCategory, eventAction: EventAction, eventLabel: EventLabel) {
        trackEventWithLabel(eventCategory, eventAction, eventLabel.toString())
    }

    open fun trackEventWithLabel(eventCategory: EventCategory, eventAction: EventAction, eventLabel: String) {
        // If injection never ran, the event is dropped, but pageTracked is still set below.
        if (this::managerAnalytics.isInitialized) {
            managerAnalytics.get().trackEvent(eventCategory, eventAction, eventLabel)
        }

        pageTracked = true
    }

    open fun trackScreen() {
        val name = screenName
        // A blank name skips tracking, so pageTracked stays unchanged.
        if (name.isBlank()) {
            return
        }
        trackPageView(screenName)
    }
}
