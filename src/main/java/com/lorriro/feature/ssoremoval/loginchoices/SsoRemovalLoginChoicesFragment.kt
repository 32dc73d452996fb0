/*
 * Fragment that offers ways to set up a login. onCreateView binds the layout and injectComponent
 * builds a ContentPresenter. onViewCreated feeds button clicks, the toolbar's back button and
 * several PublishSubjects into presenter subscriptions, handled by LoginHelpConsumer,
 * LoginViewConsumer and LoginRequestFunction instances told apart by integer codes. Facebook login
 * goes through the SDK: showItems registers a callback and starts the login, onActivityResult
 * passes the result back, and the callback pushes a FilterState or an error into
 * facebookLoginResultSubject. The ContentView methods show dialogs, snackbars and the loading
 * indicator, open URLs and navigate.
 */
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
import app.challenge3.ErrorLogConsumer
import app.challenge3.ErrorLogger
import app.challenge3.ErrorReporter
import app.di.AppComponent
import app.di.AppComponentImpl
import com.allianz.wellness.databinding.FragmentSsoRemovalLoginOptionsBinding as SsoRemovalLoginOptionsBinding
import app.profile3.ContentPresenter
import app.profile3.FilterState
import app.profile3.LoginHelpConsumer
import app.profile3.LoginRequestFunction
import app.profile3.LoginViewConsumer
import app.profile3.SsoRemovalDialogClickListener
import actionplan.progress.AppUtilsKt
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.NavHostFragment
import androidx.viewbinding.ViewBindings
import app.util.setVisibleOrGone
import com.allianz.wellness.R
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.Observable as k_2
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.functions.Functions
import io.reactivex.subjects.PublishSubject
import timber.log.Timber

class SsoRemovalLoginChoicesFragment : BaseFragment(), ContentPresenter.ContentView {
    /**
     * Set in onCreateView and cleared in onDestroyView; the binding!! reads throw if they run
     * outside that span.
     */
    private var binding: SsoRemovalLoginOptionsBinding? = null

    /**
     * Created in injectComponent; onViewCreated needs it already set.
     */
    lateinit var presenter: ContentPresenter

    /**
     * Fed by the toolbar's navigation click and consumed by LoginViewConsumer code 2.
     */
    val emailResetSubject = PublishSubject.create<Any>()
    /**
     * Merged with permissionSubject into one stream handled by LoginViewConsumer code 6.
     */
    val mergeSubject = PublishSubject.create<Any>()
    /**
     * Carries the Facebook callback's outcome: a FilterState on success, or an error on cancel or
     * failure.
     */
    val facebookLoginResultSubject = PublishSubject.create<FilterState>()
    /**
     * The Facebook SDK's callback manager: showItems registers the login callback on it, and
     * onActivityResult hands it the login's result.
     */
    val callbackManager: CallbackManager = CallbackManager.Factory.create()
    val permissionSubject = PublishSubject.create<Any>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching; the returned view is added to the container by the fragment
        // framework.
        val view = inflater.inflate(R.layout.fragment_sso_removal_login_options, container, false)

        // Every view of the layout is required; the first missing one is reported
        var missingId = R.id.loadingIndicator
        val loadingIndicator = ViewBindings.findChildViewById<View>(view, R.id.loadingIndicator) as LinearLayout?
        if (loadingIndicator != null) {
            missingId = R.id.needHelp
            val needHelp = ViewBindings.findChildViewById<View>(view, R.id.needHelp) as TextView?
            if (needHelp != null) {
                missingId = R.id.setupEmailLogin
                val setupEmailLogin = ViewBindings.findChildViewById<View>(view, R.id.setupEmailLogin) as Button?
                if (setupEmailLogin != null) {
                    missingId = R.id.setupFacebookLogin
                    val setupFacebookLogin = ViewBindings.findChildViewById<View>(view, R.id.setupFacebookLogin) as Button?
                    if (setupFacebookLogin != null) {
                        missingId = R.id.toolbar
                        val toolbar = ViewBindings.findChildViewById<View>(view, R.id.toolbar) as Toolbar?
                        if (toolbar != null) {
                            // The cast expects the layout root to be a FrameLayout; any other root
                            // type throws ClassCastException.
                            val root = view as FrameLayout
                            binding = SsoRemovalLoginOptionsBinding.bind(root)
                            return root
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun injectComponent(component: AppComponent) {
        val appComponent = component as AppComponentImpl
        // DoubleCheck.lazy asks managerAnalyticsProvider once, on first use, and then keeps the
        // value.
        modelManager = appComponent.infoStoreProvider.get()
        managerAnalytics = dagger.internal.DoubleCheck.lazy(appComponent.managerAnalyticsProvider)
        presenter = ContentPresenter(
            appComponent.sessionManager(),
            appComponent.userServiceProvider.get(),
            AndroidSchedulers.mainThread(),
            SchedulerProvider.provideInstance(),
            appComponent.firebaseRemoteConfigProvider.get(),
            appComponent.configurationPreferencesProvider.get()
        )
    }

    override val screenName: String
        get() = ""

    /**
     * Emits clicks on the setupFacebookLogin button; onViewCreated sends them to LoginHelpConsumer
     * code 0.
     */
    fun getEmailLoginClicks(): k_2<Any> = RxView.clicks(binding!!.setupFacebookLogin)

    /**
     * Emits clicks on the setupEmailLogin button; these start the request chain that uses
     * LoginRequestFunction code 1.
     */
    fun getFacebookLoginClicks(): k_2<Any> = RxView.clicks(binding!!.setupEmailLogin)

    /**
     * Emits clicks on the needHelp text, which go to LoginHelpConsumer code 1.
     */
    fun getNeedHelpClicks(): k_2<Any> = RxView.clicks(binding!!.needHelp)

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        // Attached before any subscription is added to it.
        presenter.attach(this)

        // The four-argument subscribe sets onNext, onError, onComplete and onSubscribe; here and
        // below, the last two are no-ops.
        presenter.addSubscription(
            getEmailLoginClicks()
                .subscribe(
                    LoginHelpConsumer(this, presenter, 0),
                    { Timber.e(it) }, Functions.EMPTY_ACTION,
                    Functions.emptyConsumer()
                )
        )

        // The stage order and scheduler arguments decide which scheduler each LoginViewConsumer
        // and LoginRequestFunction step runs on; keep them in this order. (The presenter's
        // ioScheduler is the main thread and its uiScheduler the io one, as injectComponent passes
        // them.)
        presenter.addSubscription(
            getFacebookLoginClicks()
                .subscribeOn(presenter.ioScheduler)
                .observeOn(presenter.ioScheduler)
                .doOnNext(LoginViewConsumer(this, 3))
                .observeOn(presenter.uiScheduler)
                .flatMap(
                    LoginRequestFunction(presenter, 1) as io.reactivex.functions.Function<Any, k_2<Any>>,
                    false, Int.MAX_VALUE
                )
                .observeOn(presenter.ioScheduler)
                .doOnError(LoginViewConsumer(this, 4))
                .retry()
                .subscribe(
                    LoginViewConsumer(this, 5),
                    ErrorReporter.ERROR_LOG_14, Functions.EMPTY_ACTION,
                    Functions.emptyConsumer()
                )
        )

        presenter.addSubscription(
            emailResetSubject.subscribe(
                LoginViewConsumer(this, 2), ErrorLogger.LOGGER_6, Functions.EMPTY_ACTION,
                Functions.emptyConsumer()
            )
        )

        // Items from either subject reach the same consumer in the order they arrive.
        presenter.addSubscription(
            k_2.merge(mergeSubject, permissionSubject)
                .subscribe(
                    LoginViewConsumer(this, 6),
                    ErrorLogger.LOGGER_7, Functions.EMPTY_ACTION,
                    Functions.emptyConsumer()
                )
        )

        presenter.addSubscription(
            getNeedHelpClicks()
                .subscribe(
                    LoginHelpConsumer(this, presenter, 1),
                    { Timber.e(it) }, Functions.EMPTY_ACTION,
                    Functions.emptyConsumer()
                )
        )

        // Only FilterStates that pass PredicateFilter reach LoginRequestFunction code 0. The
        // flatMap runs every request at once with no concurrency cap and does not delay errors, so
        // a failing request, or an error from the callback such as FacebookLoginCancelled, goes
        // straight to doOnError with LoginViewConsumer code 0.
        presenter.addSubscription(
            facebookLoginResultSubject.filter(PredicateFilter(this))
                .subscribeOn(presenter.uiScheduler)
                .observeOn(presenter.uiScheduler)
                .flatMap(
                    LoginRequestFunction(presenter, 0) as io.reactivex.functions.Function<Any, k_2<Any>>,
                    false, Int.MAX_VALUE
                )
                .observeOn(presenter.ioScheduler)
                .doOnError(LoginViewConsumer(this, 0))
                .retry()
                .subscribe(
                    LoginViewConsumer(this, 1),
                    ErrorReporter.ERROR_LOG_13, Functions.EMPTY_ACTION,
                    Functions.emptyConsumer()
                )
        )

        binding!!.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white)
        // The navigation click feeds emailResetSubject, whose subscription is already in place at
        // this point.
        binding!!.toolbar.setNavigationOnClickListener { emailResetSubject.onNext(Any()) }
    }

    /**
     * The dialog cannot be cancelled, so it closes only through OK, whose listener is
     * SsoRemovalDialogClickListener code 0; nothing is shown when the fragment has no context.
     */
    override fun showEmailResetSuccess() {
        context?.let { context ->
            val builder = AlertDialog.Builder(context)
            builder.setCancelable(false)
            builder.setMessage(R.string.success_email_reset_sso_removal)
            val okText = context.getString(R.string.ok)
            val clickListener = SsoRemovalDialogClickListener(
                this,
                0
            )
            builder.setPositiveButton(okText, clickListener)
            builder.show()
        }
    }

    override fun showEmailResetError() {
        AppUtilsKt.showSnackbarWithResource(
            binding!!.needHelp,
            R.string.error_email_reset_sso_removal, 0, null, 6
        )
    }

    /**
     * Same dialog as the email reset, with the merge message and listener code 1.
     */
    override fun showFacebookMergeSuccess() {
        context?.let { context ->
            val builder = AlertDialog.Builder(context)
            builder.setCancelable(false)
            builder.setMessage(R.string.success_facebook_login_merge)
            val okText = context.getString(R.string.ok)
            val clickListener = SsoRemovalDialogClickListener(
                this,
                1
            )
            builder.setPositiveButton(okText, clickListener)
            builder.show()
        }
    }

    override fun showFacebookMergeError() {
        AppUtilsKt.showSnackbar(
            binding!!.needHelp,
            getString(R.string.error_facebook_error_merging)
        )
    }

    /**
     * Hands the URL to an app that handles ACTION_VIEW; does nothing when the fragment has no
     * context.
     */
    override fun showError(url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        context?.startActivity(intent)
    }

    /**
     * true shows loadingIndicator; false sets it to gone, so it takes no space.
     */
    override fun setRefreshing(refreshing: Boolean) {
        binding!!.loadingIndicator.setVisibleOrGone(refreshing)
    }

    override fun showMissingPermission() {
        AppUtilsKt.showSnackbar(
            binding!!.needHelp,
            getString(R.string.error_facebook_missing_permission)
        )
    }

    /**
     * Goes back one step through the navigation controller.
     */
    override fun finish() {
        NavHostFragment.findNavController(this).navigateUp()
    }

    /**
     * Navigates with the SsoLoginOptions-to-Home action, with no arguments or options.
     */
    override fun navigateHome() {
        NavHostFragment.findNavController(this).navigate(R.id.action_SsoLoginOptions_to_Home, null, null)
    }

    /**
     * Starts a Facebook read-permission login from this fragment; the callback is registered
     * first, so onActivityResult delivers the result to it.
     */
    override fun showItems(facebookReadPermissions: List<String>) {
        // Any current token is logged out first, so the login starts without an existing Facebook
        // session.
        val loginManager = LoginManager.getInstance()
        if (AccessToken.getCurrentAccessToken() != null) {
            loginManager.logOut()
        }

        val facebookCallback = object : FacebookCallback<LoginResult> {
            override fun onCancel() {
                Timber.d("onCancel")
                facebookLoginResultSubject.onError(FacebookLoginCancelled())
            }

            override fun onSuccess(loginResult: LoginResult?) {
                Timber.d(loginResult.toString())
                // A null result is sent as an error, not as an empty success.
                if (loginResult == null) {
                    facebookLoginResultSubject.onError(IllegalStateException("Facebook login error, null login payload"))
                } else {
                    // FilterState carries the token string and the permissions granted and denied
                    // in this login.
                    facebookLoginResultSubject.onNext(
                        FilterState(
                            loginResult.accessToken.token,
                            loginResult.recentlyGrantedPermissions,
                            loginResult.recentlyDeniedPermissions
                        )
                    )
                }
            }

            override fun onError(exception: FacebookException?) {
                Timber.e(exception, "Error logging into Facebook")
                // A null exception is replaced with a generic FacebookException, so onError always
                // gets a Throwable.
                facebookLoginResultSubject.onError(exception ?: FacebookException("Facebook login error"))
            }
        }
        // Registered before logInWithReadPermissions, so the result that onActivityResult forwards
        // reaches this callback; each call registers again on the same callbackManager.
        loginManager.registerCallback(callbackManager, facebookCallback)
        loginManager.logInWithReadPermissions(this, facebookReadPermissions)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the attach in onViewCreated; the binding is dropped after it.
        presenter.detach()
        binding = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The callback manager gets the result first so the Facebook callback from showItems runs;
        // super still receives it afterwards.
        callbackManager.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        const val initMarker = 0
    }
}
