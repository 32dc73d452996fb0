package com.lorriro.feature.ssoremoval.loginchoices

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import api.SchedulerProvider
import app.accountsetup.PredicateFilter
import app.base3.BaseFragment
import app.challenge2.DispatchingClickListener
import app.challenge3.ErrorLogConsumer
import app.challenge3.ErrorLogger
import app.challenge3.ErrorReporter
import app.di.AppComponent
import app.di.AppComponentImpl
import app.location.SsoRemovalLoginOptionsBinding
import app.profile3.ContentPresenter
import app.profile3.FilterState
import app.profile3.LoginHelpConsumer
import app.profile3.LoginRequestFunction
import app.profile3.LoginViewConsumer
import app.profile3.SsoRemovalDialogClickListener
import actionplan.progress.showSnackbar
import actionplan.progress.showSnackbarWithResource
import app.util.setVisibleOrGone
import com.allianz.wellness.R
import com.facebook.AccessToken
import com.facebook.FacebookActivity
import com.facebook.FacebookException
import com.facebook.internal.CallbackManagerImpl
import com.facebook.login.LoginClient
import com.facebook.login.h_2
import ik.k_2
import io.reactivex.subjects.PublishSubject
import org.json.JSONException
import org.json.JSONObject
import y4.t_2
import java.util.Collections
import java.util.UUID

/**
 * binding is set in onCreateView and cleared in onDestroyView; every binding!! access must run
 * between the two.
 */
class SsoRemovalLoginChoicesFragment : BaseFragment(), ContentPresenter.ContentView {
    private var binding: SsoRemovalLoginOptionsBinding? = null

    lateinit var presenter: ContentPresenter

    /**
     * PublishSubjects replay nothing, so values emitted before the subscriptions in onViewCreated
     * are lost.
     */
    val emailResetSubject = PublishSubject.create<Any>()
    val mergeSubject = PublishSubject.create<Any>()
    val facebookLoginResultSubject = PublishSubject.create<FilterState>()
    /**
     * showItems requires this to be a CallbackManagerImpl, and onActivityResult casts it to that
     * type.
     */
    val callbackManager: j4.b_2 = CallbackManagerImpl()
    val permissionSubject = PublishSubject.create<Any>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_sso_removal_login_options, container, false)

        // Every view of the layout is required; the first missing one is reported
        var missingId = R.id.loadingIndicator
        // missingId moves forward before each lookup, so the throw names the lookup that returned
        // null.
        val loadingIndicator = e.d_2.h(view, R.id.loadingIndicator) as LinearLayout?
        if (loadingIndicator != null) {
            missingId = R.id.needHelp
            val needHelp = e.d_2.h(view, R.id.needHelp) as TextView?
            if (needHelp != null) {
                missingId = R.id.setupEmailLogin
                val setupEmailLogin = e.d_2.h(view, R.id.setupEmailLogin) as Button?
                if (setupEmailLogin != null) {
                    missingId = R.id.setupFacebookLogin
                    val setupFacebookLogin = e.d_2.h(view, R.id.setupFacebookLogin) as Button?
                    if (setupFacebookLogin != null) {
                        missingId = R.id.toolbar
                        val toolbar = e.d_2.h(view, R.id.toolbar) as Toolbar?
                        if (toolbar != null) {
                            // The layout root must be a FrameLayout; any other root throws
                            // ClassCastException before the binding exists.
                            val root = view as FrameLayout
                            binding = SsoRemovalLoginOptionsBinding(
                                root,
                                loadingIndicator,
                                needHelp,
                                setupEmailLogin,
                                setupFacebookLogin,
                                toolbar
                            )
                            return root
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        // Thrown during view creation, so the fragment never shows a partly bound layout.
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * presenter is lateinit, so this must run before onViewCreated touches it, or an
     * UninitializedPropertyAccessException follows.
     */
    override fun injectComponent(component: AppComponent) {
        val appComponent = component as AppComponentImpl
        modelManager = appComponent.userProvider.get()
        managerAnalytics = xj.a_2.a(appComponent.managerAnalyticsProvider)
        presenter = ContentPresenter(
            appComponent.createVeClient(),
            appComponent.settingsProvider.get(),
            kk.a_2.a(),
            SchedulerProvider.provideInstance(),
            appComponent.createOaClient(),
            appComponent.apiClientProvider.get()
        )
    }

    override fun getScreenName(): String = ""

    fun getEmailLoginClicks(): k_2<Any> = ob.a_2.a(binding!!.setupFacebookLogin)

    fun getFacebookLoginClicks(): k_2<Any> = ob.a_2.a(binding!!.setupEmailLogin)

    fun getNeedHelpClicks(): k_2<Any> = ob.a_2.a(binding!!.needHelp)

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        // Attached before any subscription, so consumers that call back into the presenter find
        // this view attached.
        presenter.attach(this)

        presenter.subscriptions.b(
            getEmailLoginClicks()
                .w(
                    LoginHelpConsumer(this, presenter, 0),
                    ErrorLogConsumer.ERROR_LOG, ok.a_2.c,
                    ok.a_2.d
                )
        )

        // The stage order and scheduler arguments decide which scheduler each LoginViewConsumer
        // and LoginRequestFunction step runs on; keep them in this order.
        presenter.subscriptions.b(
            getFacebookLoginClicks()
                .y(presenter.ioScheduler)
                .u(presenter.ioScheduler)
                .k(
                    LoginViewConsumer(this, 3),
                    ok.a_2.d,
                    ok.a_2.c,
                    ok.a_2.c
                )
                .u(presenter.uiScheduler)
                .n(
                    LoginRequestFunction(presenter, 1),
                    false, Int.MAX_VALUE
                )
                .u(presenter.ioScheduler)
                .k(
                    ok.a_2.d,
                    LoginViewConsumer(this, 4),
                    ok.a_2.c,
                    ok.a_2.c
                )
                .v()
                .w(
                    LoginViewConsumer(this, 5),
                    ErrorReporter.ERROR_LOG_14, ok.a_2.c,
                    ok.a_2.d
                )
        )

        presenter.subscriptions.b(
            emailResetSubject.w(
                LoginViewConsumer(this, 2), ErrorLogger.LOGGER_6, ok.a_2.c,
                ok.a_2.d
            )
        )

        // mergeSubject and permissionSubject feed one consumer, LoginViewConsumer code 6, with a
        // shared error logger.
        presenter.subscriptions.b(
            k_2.s(mergeSubject, permissionSubject)
                .w(
                    LoginViewConsumer(this, 6),
                    ErrorLogger.LOGGER_7, ok.a_2.c,
                    ok.a_2.d
                )
        )

        presenter.subscriptions.b(
            getNeedHelpClicks()
                .w(
                    LoginHelpConsumer(this, presenter, 1),
                    ErrorLogConsumer.ERROR_LOG_10, ok.a_2.c,
                    ok.a_2.d
                )
        )

        // Facebook login results must pass PredicateFilter(this) before reaching
        // LoginRequestFunction code 0.
        presenter.subscriptions.b(
            tk.i_2(facebookLoginResultSubject, PredicateFilter(this))
                .y(presenter.uiScheduler)
                .u(presenter.uiScheduler)
                .n(
                    LoginRequestFunction(presenter, 0),
                    false, Int.MAX_VALUE
                )
                .u(presenter.ioScheduler)
                .k(
                    ok.a_2.d,
                    LoginViewConsumer(this, 0),
                    ok.a_2.c,
                    ok.a_2.c
                )
                .v()
                .w(
                    LoginViewConsumer(this, 1),
                    ErrorReporter.ERROR_LOG_13, ok.a_2.c,
                    ok.a_2.d
                )
        )

        binding!!.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white)
        binding!!.toolbar.setNavigationOnClickListener(
            DispatchingClickListener(
                this
            )
        )
    }

    /**
     * Shown only while a context is available; without one the success goes unreported.
     */
    override fun showEmailResetSuccess() {
        context?.let { context ->
            val builder = androidx.appcompat.app.d_2.a_2(context)
            builder.a.m = false
            builder.b(R.string.success_email_reset_sso_removal)
            val okText = context.getString(R.string.ok)
            val clickListener = SsoRemovalDialogClickListener(
                this,
                0
            )
            val params = builder.a
            params.g = okText
            params.h = clickListener
            builder.i()
        }
    }

    override fun showEmailResetError() {
        showSnackbarWithResource(
            binding!!.needHelp,
            R.string.error_email_reset_sso_removal
        )
    }

    /**
     * Shown only while a context is available; without one the success goes unreported.
     */
    override fun showFacebookMergeSuccess() {
        context?.let { context ->
            val builder = androidx.appcompat.app.d_2.a_2(context)
            builder.a.m = false
            builder.b(R.string.success_facebook_login_merge)
            val okText = context.getString(R.string.ok)
            val clickListener = SsoRemovalDialogClickListener(
                this,
                1
            )
            val params = builder.a
            params.g = okText
            params.h = clickListener
            builder.i()
        }
    }

    override fun showFacebookMergeError() {
        showSnackbar(
            binding!!.needHelp,
            getString(R.string.error_facebook_error_merging)
        )
    }

    /**
     * Nothing happens without a context; startActivity throws ActivityNotFoundException when no
     * app handles the URL.
     */
    override fun showError(url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        context?.startActivity(intent)
    }

    override fun setRefreshing(refreshing: Boolean) {
        binding!!.loadingIndicator.setVisibleOrGone(refreshing)
    }

    override fun showMissingPermission() {
        showSnackbar(
            binding!!.needHelp,
            getString(R.string.error_facebook_missing_permission)
        )
    }

    override fun finish() {
        e.i_2.b(this).o()
    }

    override fun navigateHome() {
        e.i_2.b(this).k(R.id.action_SsoLoginOptions_to_Home, null, null)
    }

    /**
     * Builds and launches a Facebook read-permission login from this fragment; callbacks are
     * registered before the launch so onActivityResult can deliver the result.
     */
    override fun showItems(facebookReadPermissions: List<String>) {
        val loginManager = h_2.a()
        if (AccessToken.b() != null) {
            loginManager.d()
        }

        val callbackManager = callbackManager
        // Every outcome ends in facebookLoginResultSubject: a cancel or failure as a throwable, a
        // success as FilterState.
        val facebookCallback = object : j4.c_2<g5.f_2> {
            override fun C() {
                tm.a_2.a("onCancel")
                facebookLoginResultSubject.a(FacebookLoginCancelled())
            }

            override fun k(loginResult: g5.f_2?) {
                tm.a_2.a(loginResult.toString())
                // A null payload is treated as an error, so subscribers never get a FilterState
                // built from null.
                if (loginResult == null) {
                    facebookLoginResultSubject.a(IllegalStateException("Facebook login error, null login payload"))
                } else {
                    facebookLoginResultSubject.d(
                        FilterState(
                            loginResult.a.j,
                            loginResult.b,
                            loginResult.c
                        )
                    )
                }
            }

            override fun y4(exception: FacebookException?) {
                tm.a_2.e(exception, "Error logging into Facebook")
                facebookLoginResultSubject.a(exception)
            }
        }
        // callbackManager is created as a CallbackManagerImpl, so this throws only if that
        // initialiser changes.
        if (callbackManager !is CallbackManagerImpl) {
            throw FacebookException("Unexpected CallbackManager, please use the provided Factory.")
        }
        val loginRequestCode = CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode()
        val loginCallback = g5.e_2(loginManager, facebookCallback)
        t_2.c(loginCallback, "callback")
        // Registered under the Login request code, so the dispatch in onActivityResult reaches
        // loginCallback.
        callbackManager.a.put(loginRequestCode, loginCallback)

        // Start the login for read permissions from this fragment
        t_2.c(this, "fragment")
        // One publish or manage permission in the list aborts the whole login before any request
        // is built.
        for (permission in facebookReadPermissions) {
            if (h_2.b(permission)) {
                throw FacebookException(
                    String.format(
                        "Cannot pass a publish or manage permission (%s) to a request for read authorization",
                        permission
                    )
                )
            }
        }
        val loginBehavior = loginManager.a
        // Duplicate permissions collapse into one entry, and list order is not kept.
        val permissions = Collections.unmodifiableSet(HashSet(facebookReadPermissions))
        val defaultAudience = loginManager.b
        val requestType = loginManager.d
        t_2.e()
        val request = LoginClient.Request(
            loginBehavior,
            permissions,
            defaultAudience,
            requestType,
            com.facebook.c_2.c,
            UUID.randomUUID().toString()
        )
        request.k = AccessToken.c()

        val logger = h_2.a_2.a(c5())
        // Login-start logging is best effort: JSON failures are ignored and other throwables go to
        // b5.a_2.a, so logging never stops the login.
        if (logger != null && !b5.a_2.b(logger)) {
            try {
                val loggerRef = com.facebook.login.f_2.b(request.j)
                try {
                    val extras = JSONObject()
                    extras.put("login_behavior", loginBehavior.toString())
                    extras.put("request_code", LoginClient.i())
                    extras.put(
                        "permissions",
                        TextUtils.join(",", request.g)
                    )
                    extras.put(
                        "default_audience",
                        request.h.toString()
                    )
                    extras.put("isReauthorize", request.k)
                    val facebookVersion = logger.c
                    if (facebookVersion != null) {
                        extras.put("facebookVersion", facebookVersion)
                    }
                    loggerRef.putString("6_extras", extras.toString())
                } catch (jsonException: JSONException) {/* swallow */}
                if (com.facebook.i_2.c()) {
                    logger.a.a.f("fb_mobile_login_start", null, loggerRef)
                }
            } catch (throwable: Throwable) {
                b5.a_2.a(throwable, logger)
            }
        }

        val requestCode = CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode()
        val resultProcessor = com.facebook.login.g_2(loginManager)
        val callbackMap = CallbackManagerImpl.b
        // The callback map is static and shared by all instances; the lock keeps check-and-put
        // atomic, and an existing entry for the code is kept, not replaced.
        synchronized(CallbackManagerImpl::class.java) {
            t_2.c(resultProcessor, "callback")
            if (!callbackMap.containsKey(requestCode)) {
                callbackMap.put(requestCode, resultProcessor)
            }
        }
        val intent = Intent()
        t_2.e()
        intent.setClass(com.facebook.c_2.i, FacebookActivity::class.java)
        intent.action = request.f.toString()
        val extras = Bundle()
        extras.putParcelable("request", request)
        intent.putExtra("com.facebook.LoginFragment:Request", extras)
        t_2.e()
        var isLoggedIn = false
        // resolveActivity checks that FacebookActivity can be resolved before launching; the catch
        // covers a launch that fails anyway.
        if (com.facebook.c_2.i.packageManager.resolveActivity(intent, 0) != null) {
            try {
                startActivityForResult(
                    intent,
                    LoginClient.i()
                )
                isLoggedIn = true
            } catch (activityNotFound: ActivityNotFoundException) {
            }
        }
        // The failure is reported to loginManager with Code.ERROR before throwing, so the
        // exception still escapes showItems.
        if (!isLoggedIn) {
            val exception = FacebookException(
                "Log in attempt failed: FacebookActivity could not be started." +
                        " Please make sure you added FacebookActivity to the AndroidManifest."
            )
            loginManager.c(
                c5(),
                LoginClient.Result.Code.ERROR,
                null,
                exception,
                false,
                request
            )
            throw exception
        }
    }

    /**
     * Presenter is detached and binding cleared together; any consumer running after this must not
     * reach binding!!.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detach()
        binding = null
    }

    /**
     * Forwards every result to callbackManager before super, so Facebook login results reach the
     * callbacks registered in showItems.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        (callbackManager as CallbackManagerImpl).a(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }
}
