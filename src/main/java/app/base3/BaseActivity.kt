/*
 * Provides the base activity that asks the subclass to inject dependencies in onCreate, owns a
 * CompositeDisposable that is cleared in onDestroy, and reports a page view on every onStart when
 * screenName is not blank. It offers two kinds of progress UI: one blocking ProgressDialog, and an
 * inline progress bar that crossfades with a content container. bindViews must run after the
 * layout is set, because setProgressVisible and showContent do nothing until it has found those
 * views.
 */
package app.base3

import android.app.ProgressDialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import app.di.AppComponent
import app.metrics.ViewEffectUtils
import app.metrics.ViewUtils
import app.model.InfoStore
import app.model.SessionManager
import app.ui.UiUtils
import com.allianz.wellness.R
import com.lorriro.LorriroApp
import com.lorriro.analytics.ManagerAnalytics
import com.lorriro.analytics.enums.EventAction
import com.lorriro.analytics.enums.EventCategory
import com.lorriro.analytics.enums.EventLabel
import com.lorriro.rest.ResponseException
import javax.inject.Inject

abstract class BaseActivity : AppCompatActivity(), BaseView {

    /**
     * Null means no dialog is held; showProgressDialog builds one only while this is null, so
     * repeated calls never stack dialogs.
     */
    var progressDialog: ProgressDialog? = null

    var contentContainer: ViewGroup? = null

    lateinit var modelManager: InfoStore

    @Inject
    lateinit var loginManager: SessionManager

    @Inject
    lateinit var managerAnalytics: dagger.Lazy<ManagerAnalytics>

    lateinit var disposable: io.reactivex.disposables.CompositeDisposable

    var progressBar: ProgressBar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        disposable = io.reactivex.disposables.CompositeDisposable()

        // The application object must be the app's application class, or this cast throws
        // ClassCastException before any injection happens.
        val component = (applicationContext as LorriroApp).component()
        injectComponent(component)
    }

    /**
     * Views missing from the layout leave the matching field untouched, so a layout without
     * R.id.container or R.id.progress_bar simply disables that part of the progress UI.
     */
    fun bindViews(color: Int = R.color.branding_primary) {
        // This local shadows the progressBar field, which is assigned only when the view exists.
        var progressBar: ProgressBar? = findViewById(R.id.progress_bar)
        if (progressBar != null) {
            this.progressBar = progressBar
            ViewUtils.tintProgressBar(progressBar.context, this.progressBar, color)
        }

        var vg = findViewById<ViewGroup?>(R.id.container)
        if (vg != null) {
            contentContainer = vg
        }
    }

    open fun setProgressVisible(visible: Boolean) {
        progressBar?.setVisibility(if (visible) View.VISIBLE else View.GONE)
    }

    override fun onDestroy() {
        progressDialog?.dismiss()
        progressDialog = null

        // If onCreate failed before the composite was created, reading the lateinit would throw
        // UninitializedPropertyAccessException, so the check comes first.
        if (this::disposable.isInitialized) {
            disposable.clear()
        }

        // The dialog is dismissed before super.onDestroy so its window is not still attached when
        // the activity goes away.
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // This runs on every start, so coming back from the background counts as a new page view.
        trackScreen()
    }

    protected abstract fun injectComponent(component: AppComponent)

    override fun onViewAttached() {
    }

    override fun showError3(error: ResponseException) {
        UiUtils.showErrorSnackbar(this, error)
    }

    override fun showProgress() {
        val message = getString(R.string.please_wait)
        showProgressDialog("", message)
    }

    fun isFinishingOrDestroyed(): Boolean {
        return isFinishing || isDestroyed
    }

    /**
     * Indeterminate and not cancelable, so the user cannot close it with back; only hideProgress
     * or onDestroy removes it.
     */
    open fun showProgressDialog(title: String, message: String) {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(this, title, message, true, false)
        }
    }

    /**
     * Both views must have been bound; if either is missing the call does nothing. show=true fades
     * the content in and the bar out, and false does the reverse, using the platform short
     * animation time.
     */
    fun showContent(show: Boolean) {
        if (contentContainer != null && progressBar != null) {
            val duration = resources.getInteger(android.R.integer.config_shortAnimTime)

            if (show) {
                ViewEffectUtils.fadeView(contentContainer, true, duration)
                ViewEffectUtils.fadeView(progressBar, false, duration)
            } else {
                ViewEffectUtils.fadeView(contentContainer, false, duration)
                ViewEffectUtils.fadeView(progressBar, true, duration)
            }
        }
    }

    override fun hideProgress() {
        // While finishing, the dialog is left alone and onDestroy dismisses it instead.
        if (isFinishingOrDestroyed()) {
            return
        }

        // The reference is cleared only when the dialog is actually showing.
        if (progressDialog?.isShowing() == true) {
            progressDialog?.dismiss()
            progressDialog = null
        }
    }

    fun trackPageView(category: String) {
        trackEventWithLabel(EventCategory.GLOBAL, EventAction.PAGEVIEW, category)
    }

    fun trackEvent(category: EventCategory, eventAction: EventAction, eventLabel: EventLabel) {
        // managerAnalytics is a dagger.Lazy, so the first get() creates the analytics manager and
        // later calls reuse it.
        managerAnalytics.get().trackEventLabel(category, eventAction, eventLabel)
    }

    open fun trackEventWithLabel(category: EventCategory, eventAction: EventAction, eventLabel: String) {
        managerAnalytics.get().trackEvent(category, eventAction, eventLabel)
    }

    open fun trackScreen() {
        val name = screenName
        // Null or blank names skip tracking entirely.
        if (name.isNullOrBlank()) {
            return
        }

        trackPageView(screenName!!)
    }

    protected abstract val screenName: String?

    companion object {
        const val defaultFlag = 0

        // Runs once, when the companion object is first loaded, so vector resources are enabled
        // before any subclass inflates a layout.
        init {
            // Allow vector drawables to be loaded from resources
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
    }
}
