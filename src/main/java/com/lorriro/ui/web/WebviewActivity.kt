/*
 * Shows a web page in a WebView, taking its address either from a deep link's second path segment
 * (mapped to remote-config URLs) or from the "URL" and "NAME" intent extras. onCreate runs in a
 * fixed order: bindViews inflates the layout and sets webView, initFlags resolves url and finishes
 * on an empty one, then the toolbar, progress and title are set up, the WebView is configured, and
 * loadPage adds a device-type parameter and loads. The inner PageWebViewClient keeps http(s)
 * navigation inside the view, updating the shared url field and tracking the screen. It hands
 * other links, and Play Store links, to external apps, and it finishes the activity after a page
 * load once a critical error has been recorded.
 */
package com.lorriro.ui.web

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.app.ActionBar
import api.ConnectionCheck
import api.SourceWithErrorMapper
import app.base3.BaseToolbarActivity
import com.allianz.wellness.R
import com.lorriro.analytics.ManagerAnalytics
import com.lorriro.analytics.enums.EventAction
import com.lorriro.analytics.enums.EventCategory
import app.config.AppConfig
import com.allianz.wellness.databinding.ActivityWebviewBinding as ItemCreatePostAddAttachmentBinding
import app.di.AppComponent
import app.di.AppComponentImpl
import dagger.internal.DoubleCheck
import logging.Logger
import app.remoteconfig.RemoteConfigReader

/**
 * WebView activity allows simple and general way to show WebView.
 *
 * To use simply start WebviewActivity via [Intent]
 * and put WebView URL extra under the "URL" key in the Intent.
 * If you want to display a title add the "NAME" extra.
 */
open class WebviewActivity : BaseToolbarActivity() {


    /**
     * These four lateinit fields are assigned only in injectComponent; reading one before that
     * throws UninitializedPropertyAccessException.
     */
    lateinit var preferencesHolder: AppConfig
    lateinit var binding: ItemCreatePostAddAttachmentBinding
    lateinit var remoteConfig: RemoteConfigReader
    lateinit var connectionStateChecker: ConnectionCheck

    /**
     * Set by bindViews from the binding; the null-safe calls below do nothing while it is null.
     */
    var webView: WebView? = null

    /**
     * @return WebView URL
     */
    var url: String? = null

    /**
     * @return name if added otherwise return null
     */
    var name: String? = null
    /**
     * Set to true by onReceivedError and never cleared, so from then on every onPageFinished shows
     * a toast and finishes the activity.
     */
    var hasCriticalError = false

    lateinit var sessionManager: SourceWithErrorMapper


    /**
     * The cast throws ClassCastException for any component that is not an AppComponentImpl;
     * analytics is wrapped by DoubleCheck.lazy, so it is created on the first get() and then
     * reused.
     */
    override fun injectComponent(component: AppComponent) {
        val impl = component as AppComponentImpl
        modelManager = impl.infoStoreProvider.get()
        managerAnalytics = DoubleCheck.lazy(impl.managerAnalyticsProvider)
        loginManager = impl.sessionManagerProvider.get()
        sessionManager = impl.authService()
        preferencesHolder = AppConfig(this, impl.endpointSelectorProvider.get())
        remoteConfig = impl.remoteConfigReader()
        connectionStateChecker = impl.connectionCheckProvider.get()
    }

    /**
     * Init flags with intent data.
     *
     *
     * Note: You can override this method but you also need to call *super.initFlags()* to resolve extras.
     */
    open fun initFlags() {
        // A deep link wins over extras: for data "/x/faq-index", pathSegments is ["x","faq-index"]
        // and url becomes helpUrl, while name stays null. An unmatched segment leaves url null, so
        // the activity finishes.
        val intent: Intent? = this.intent
        if (intent != null) {
            val pathSegment = intent.data?.pathSegments?.getOrNull(1)
            if (!pathSegment.isNullOrEmpty()) {
                when (pathSegment) {
                    "faq-index" -> {
                        url = remoteConfig.helpUrl
                    }

                    "terms-and-conditions" -> {
                        // Terms and privacy links both resolve to the same supportUrl.
                        url = remoteConfig.supportUrl
                    }

                    "privacy-policy" -> {
                        url = remoteConfig.supportUrl
                    }
                }
            } else {
                val extras = intent.extras
                if (extras != null) {
                    name = extras.getString("NAME")
                    url = extras.getString("URL")
                }
            }
        }
        // onCreate checks isFinishing right after this call, so no view setup or loading follows
        // an empty url.
        if (url.isNullOrEmpty()) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindViews()
        initFlags()
        if (isFinishing) {
            return
        }
        setupToolbar()
        showProgress()
        updateTitle()

        webView?.let {

            val webSettings: WebSettings = it.settings
            webSettings.javaScriptEnabled = true
            webSettings.domStorageEnabled = true
            webSettings.allowFileAccess = false
            // Remote debugging follows the FLAG_DEBUGGABLE bit of applicationInfo; this static
            // call affects every WebView in the process.
            WebView.setWebContentsDebuggingEnabled(0 != (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE))
            // The client is installed before loadPage, so callbacks from the first load already
            // reach it.
            webView?.setWebViewClient(PageWebViewClient())
        }
        loadPage()
    }


    override val screenName: String
        get() {
            val params = ArrayList<String?>()
            val currentUrl = url
            if (!TextUtils.isEmpty(currentUrl)) {
                params.add(currentUrl)
            }
            var label = "WebView"
            for (param in params) {
                label = "$label/$param"
            }
            return label
        }



    open fun bindViews(){
        val inflater = layoutInflater
        val rootView: View? = inflater.inflate(R.layout.activity_webview, null, false)


        // If the view is missing, this throws an NPE whose message names the resource of the id.
        val webView = rootView!!.findViewById<WebView>(R.id.webView)
        if (webView == null) {
            val resourceName = rootView.resources.getResourceName(R.id.webView)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }

        binding = ItemCreatePostAddAttachmentBinding.bind(rootView)

        setContentView(rootView)
        this.webView = binding.webView
    }

    /**
     * Load WebView page
     */
    open fun loadPage() {
        Logger.debug("Original url: $url")
        val uri = Uri.parse(url)
        val builder = uri.buildUpon()
        builder.appendQueryParameter("device-type", "android")
        val newUri = builder.build()
        val url = newUri.toString()
        Logger.debug("Loading url: $url")
        webView?.loadUrl(url)
    }

    /**
     * Updates title with [name].
     *
     * If name is null or blank there is a need to override this method.
     */
    open fun updateTitle() {
        val actionBar: ActionBar? = supportActionBar
        if (actionBar != null) {
            // A null or blank name gives an empty title rather than keeping an earlier one.
            actionBar.setTitle(if (name.isNullOrBlank()) "" else name)
        }
    }

    open inner class PageWebViewClient : WebViewClient() {
        /**
         * Returns true in every branch, so the WebView never loads newUrl by itself. An http(s)
         * link off the Play Store is loaded here, and the screen is tracked only when the url
         * changed. Any other link is logged as a pageview and opened with ACTION_VIEW, and the
         * activity finishes only if an app accepted it.
         */
        override fun shouldOverrideUrlLoading(view: WebView, newUrl: String): Boolean {
            Logger.debug("Url overridden. Now loading: " + this@WebviewActivity.url)

            // WebViews don't support other protocols like mailto:
            if (newUrl.startsWith("http") || newUrl.startsWith("https")) {
                if (!newUrl.startsWith("https://play.google.com/")) {
                    if (newUrl != this@WebviewActivity.url) {
                        this@WebviewActivity.url = newUrl
                        trackScreen()
                    }
                    if (this@WebviewActivity.url == null) {
                        return true
                    }
                    view.loadUrl(this@WebviewActivity.url)
                    return true
                }
            }
            val analytics: ManagerAnalytics = managerAnalytics.get()
            analytics.trackEvent(EventCategory.GLOBAL, EventAction.PAGEVIEW, newUrl)
            val openLink = Intent(Intent.ACTION_VIEW)
            openLink.setData(Uri.parse(newUrl))
            try {
                startActivity(openLink)
                finish()
            } catch (e: ActivityNotFoundException) {
                Logger.error("No activity found to open url: $newUrl")
            }
            return true
        }

        override fun onReceivedSslError(
            view: WebView,
            handler: SslErrorHandler,
            error: SslError
        ) {
            super.onReceivedSslError(view, handler, error)
        }

        override fun onPageFinished(view: WebView, url: String) {
            // Each finished page hides the progress one second later, through a Handler on the
            // current thread's looper.
            Handler().postDelayed(Runnable { hideProgress() }, 1000)

            // Check critical error or non connection state
            if (hasCriticalError) {
                Toast.makeText(
                    this@WebviewActivity,
                    getString(if (connectionStateChecker.isConnected()) R.string.error_completing_request else R.string.error_no_network),
                    Toast.LENGTH_LONG
                )
                    .show()
                finish()
            }
        }

        override fun onReceivedError(
            view: WebView,
            errorCode: Int,
            description: String,
            failingUrl: String
        ) {
            // All error codes except these two set the flag, which takes effect at the next
            // onPageFinished.
            if (errorCode != WebViewClient.ERROR_UNSUPPORTED_SCHEME && errorCode != WebViewClient.ERROR_UNKNOWN) {

                // Unsupported scheme and unknown errors are not treated as critical
                Logger.error("Received critical error (failingUrl - error): $failingUrl - $description")
                hasCriticalError = true
            }
        }
    }

    companion object {
        const val NO_FLAG = 0
    }
}
