/*
 * Runs the help and support screen. onCreate inflates the layout, checks that six required views
 * exist, binds them and routes taps on the three rows to one shared listener. It stores the
 * support URL from remote config. On a fresh start from a link whose path contains "faq-index", it
 * opens the FAQ page in a custom tab. Back presses and the toolbar home item both go through
 * navigateBack, which returns to the main screen when nothing lies beneath this activity.
 */
package com.lorriro.ui.settings

import android.os.Bundle
import android.view.MenuItem
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import app.base3.BaseToolbarActivity
import browser.CustomTabsLauncher
import com.allianz.wellness.R
import com.lorriro.analytics.enums.EventAction
import com.lorriro.analytics.enums.EventCategory
import com.lorriro.analytics.enums.EventLabel
import com.lorriro.feature.main.MainActivity
import com.urbanairship.UAirship
import app.di.AppComponent
import app.di.AppComponentImpl
import dagger.internal.DoubleCheck
import app.medication.EmptyIterators
import com.allianz.wellness.databinding.ActivityHelpAndSupportBinding
import logging.Logger
import app.remoteconfig.RemoteConfigReader
import settings.HelpAndSupportClickListener
import tracking.ScreenTracking
import app.changetarget.ui.PathJoiner
import androidx.viewbinding.ViewBindings
import android.view.View
class HelpAndSupportActivity : BaseToolbarActivity() {

    /**
     * Starts from "HelpAndSupport" and joins each value the iterator yields, cast to String, with
     * "/". When the iterator yields nothing the name stays "HelpAndSupport". A non-String element
     * throws ClassCastException.
     */
    override val screenName: String? get() {
        val iterator = EmptyIterators.empty()
        var path = "HelpAndSupport"
        while (iterator.hasNext()) {
            path = PathJoiner.join(path, "/", iterator.next() as String)
        }
        return path
    }

    lateinit var binding: ActivityHelpAndSupportBinding

    lateinit var remoteConfig: RemoteConfigReader

    /**
     * Set in onCreate from remoteConfig.supportUrl.
     */
    var remoteConfigValue: String? = null

    /**
     * remoteConfig is read during onCreate, so this must have run before then or the lateinit
     * access throws.
     */
    override fun injectComponent(component: AppComponent) {
        val appComponent = component as AppComponentImpl
        managerAnalytics = DoubleCheck.lazy(appComponent.managerAnalyticsProvider)
        modelManager = appComponent.infoStoreProvider.get()
        loginManager = appComponent.sessionManager()
        remoteConfig = appComponent.remoteConfigReader()
    }

    override fun onBackPressed() {
        navigateBack()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        var path: String? = null
        // Inflated without a parent and left unattached; setContentView attaches it only after
        // every required view has been found.
        val contentView = layoutInflater.inflate(R.layout.activity_help_and_support, null, false)
        // missingId tracks the view being checked, so the exception names the first missing one,
        // for example R.id.img_feedback_privacy when that image is absent.
        var missingId = R.id.container_feedback_faq
        val layFeedbackFaq = ViewBindings.findChildViewById<View>(contentView, R.id.container_feedback_faq) as RelativeLayout?
        if (layFeedbackFaq != null) {
            missingId = R.id.container_feedback_send
            val layFeedbackSend = ViewBindings.findChildViewById<View>(contentView, R.id.container_feedback_send) as RelativeLayout?
            if (layFeedbackSend != null) {
                missingId = R.id.container_terms_of_service
                val layTermsOfService =
                        ViewBindings.findChildViewById<View>(contentView, R.id.container_terms_of_service) as RelativeLayout?
                if (layTermsOfService != null) {
                    missingId = R.id.img_feedback_faq
                    val imgFeedbackFaq = ViewBindings.findChildViewById<View>(contentView, R.id.img_feedback_faq) as ImageView?
                    if (imgFeedbackFaq != null) {
                        missingId = R.id.img_feedback_privacy
                        val imgFeedbackPrivacy =
                                ViewBindings.findChildViewById<View>(contentView, R.id.img_feedback_privacy) as ImageView?
                        if (imgFeedbackPrivacy != null) {
                            missingId = R.id.img_feedback_send
                            val imgFeedbackSend =
                                    ViewBindings.findChildViewById<View>(contentView, R.id.img_feedback_send) as ImageView?
                            if (imgFeedbackSend != null) {
                                // Throws ClassCastException if the root is not a LinearLayout.
                                val root = contentView as LinearLayout
                                binding = ActivityHelpAndSupportBinding.bind(root)
                                setContentView(root)
                                setupLayout()

                                // The index tells the shared listener which row was tapped: 0 for
                                // send feedback, 1 for terms of service, 2 for FAQ.
                                binding.containerFeedbackFaq.setOnClickListener(HelpAndSupportClickListener(this, 2))
                                binding.containerTermsOfService.setOnClickListener(HelpAndSupportClickListener(this, 1))
                                binding.containerFeedbackSend.setOnClickListener(HelpAndSupportClickListener(this, 0))

                                remoteConfigValue = remoteConfig.supportUrl

                                val launchIntent = intent
                                if (launchIntent != null) {
                                    val data = launchIntent.data
                                    if (data != null) {
                                        path = data.path
                                    }
                                }
                                // The saved-state check stops a rotation or restore from opening
                                // the FAQ again. A link path such as "/help/faq-index" matches. A
                                // missing intent or data URI leaves path null and skips the FAQ.
                                if (savedInstanceState == null && path != null && path.contains("faq-index")) {
                                    openFaq()
                                }

                                Logger.log(ScreenTracking.trackScreen(UAirship.shared().analytics, "HelpSupport", "tracked: ",
                                        "HelpSupport"))
                                return
                            }
                        }
                    }
                }
            }
        }
        val message = "Missing required view with ID: " + contentView.resources.getResourceName(missingId)
        throw NullPointerException(message)
    }

    /**
     * The home item triggers navigateBack and still falls through to the superclass, whose result
     * is returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            navigateBack()
        }

        return super.onOptionsItemSelected(item)
    }

    fun openFaq() {
        // Opens helpUrl rather than the stored supportUrl, then records a FAQ click event.
        CustomTabsLauncher.openInCustomTab(this, remoteConfig.helpUrl, true)
        trackEvent(EventCategory.HELP, EventAction.CLICK, EventLabel.FAQS)
    }

    /**
     * When this is the task's root there is no screen behind it, so MainActivity is started before
     * finishing. Otherwise finishing alone returns to the previous activity.
     */
    fun navigateBack() {
        if (isTaskRoot) {
            startActivity(MainActivity.createIntent(this, null))
            finish()
        } else {
            finish()
        }
    }

    companion object {

        const val DEFAULT_FLAGS = 0
    }
}
