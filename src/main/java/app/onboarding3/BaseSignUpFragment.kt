/*
 * Base screen for sign-up flows. Subclasses inflate and bind the views, and this class wires them
 * to email and password validation, a Facebook login and an Apple sign-in page opened in a
 * browser. Component injection must run first, since it fills the presenter and config fields that
 * initViews and the login handlers read. View creation tags the root and calls initViews.
 * onActivityCreated attaches the presenter, subscribes to loginEvents so that each item leads to
 * showNextScreen, and resumes an Apple login whose answer arrives in the arguments. Facebook and
 * Apple results both go through the presenter's auth source and result handlers, and onStop
 * detaches the presenter.
 */
package app.onboarding3

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import app.auth.AuthResultHandler
import app.auth.AuthView
import app.auth.DefaultAuthPresenter
import app.base3.BaseFragment
import app.challenge2.BundleUtils
import app.layouts.SignupTextBinding
import timber.log.Timber
import app.config.AppConfig
import app.di.AppComponent
import app.di.AppComponentImpl
import app.endpoint.EndpointSelector
import app.errors.RestErrorMessages
import app.remoteconfig.RemoteConfigReader
import app.storage.ConfigurationPreferences
import app.ui.UiUtils
import app.util.setVisibleOrGone
import app.metrics.TextInputUtils
import app.metrics.ViewUtils
import api.LoginFailureMapper
import api.SchedulerProvider
import browser.CustomTabsLauncher
import com.allianz.wellness.R
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.nimbusds.oauth2.sdk.AuthorizationRequest
import com.nimbusds.oauth2.sdk.ResponseMode
import com.nimbusds.oauth2.sdk.ResponseType
import com.nimbusds.oauth2.sdk.Scope
import com.nimbusds.oauth2.sdk.id.ClientID
import com.nimbusds.oauth2.sdk.id.State
import com.lorriro.LorriroApp
import com.lorriro.analytics.ManagerAnalytics
import com.lorriro.configuration.enums.BuildType
import com.lorriro.rest.ResponseException
import com.lorriro.rest.model.auth.AccessToken
import com.lorriro.rest.model.auth.AppleLoginResponse
import com.lorriro.rest.model.auth.LoginAppleRequest
import com.lorriro.rest.model.auth.LoginFacebookRequest
import com.lorriro.ui.init.EntryPointActivity
import onboarding3.MimedorClientLoginFragmentArgs as MimedorLoginFragmentArgs
import dagger.internal.DoubleCheck
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import java.net.URI

/**
 * Subclasses supply screenName and the abstract layout methods. The nullable view fields stay null
 * unless bindViews sets them, and each use goes through ?., so a layout without a given view
 * simply skips it.
 */
abstract class BaseSignUpFragment : BaseFragment(), AuthView, FacebookCallback<LoginResult> {

    /**
     * Set only in injectComponent; reading it or the other lateinit fields before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var partnerAccountPresenter: DefaultAuthPresenter
    lateinit var configuration: AppConfig
    lateinit var networkConfig: EndpointSelector
    lateinit var remoteConfig: RemoteConfigReader
    lateinit var managerPreferences: ConfigurationPreferences

    abstract override val screenName: String

    protected var continueButton: Button? = null
    protected var logoImage: ImageView? = null
    protected var progressBar: ProgressBar? = null
    protected var emailLayout: TextInputLayout? = null
    protected var emailField: EditText? = null
    protected var passwordField: EditText? = null
    protected var passwordLayout: TextInputLayout? = null
    protected var secondaryLink: TextView? = null
    protected var versionText: TextView? = null
    protected var facebookButton: SignupTextBinding? = null
    protected var appleButton: SignupTextBinding? = null

    /** Hands the Facebook login's answer (onActivityResult) to this fragment's callbacks. */
    private val callbackManager: CallbackManager = CallbackManager.Factory.create()

    /**
     * Returned by loginEvents; onActivityCreated subscribes to it, and each item it emits triggers
     * showNextScreen.
     */
    private val resultSubject: PublishSubject<Any> = PublishSubject.create()

    /**
     * Called from onCreateView; its result becomes the fragment's root view.
     */
    abstract fun inflateLayout(inflater: LayoutInflater, container: ViewGroup?): View
    /**
     * Runs first in initViews and must assign the protected view fields that the later steps use.
     */
    abstract fun bindViews()
    abstract fun setupListeners()
    /**
     * Hook run in initViews after the continue listener is set and before the secondary link's
     * listener; empty by default.
     */
    open fun setupOptionalViews(){}


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The root view is tagged with the screen name. validateInputs also compares screenName to
        // "MimeDor_SignUp".
        return inflateLayout(inflater, container).also {
            it.tag = screenName
        }
    }

    /**
     * Detaching here pairs with attachView in onActivityCreated.
     */
    override fun onStop() {
        partnerAccountPresenter.detachView()
        super.onStop()
    }

    override fun showProgress(show: Boolean) {
        progressBar?.setVisibleOrGone(show)
    }

    /**
     * Order matters here: views must be bound before arguments are copied into them and listeners
     * are attached. The continue button, secondary link and version text each get an
     * OnboardingClickListener with its own code (0, 2 and 1).
     */
    open fun initViews(){
        bindViews()
        fillFieldsFromArguments()
        logoImage?.visibility = View.VISIBLE
        continueButton?.setOnClickListener(OnboardingClickListener(this, 0))
        setupOptionalViews()
        secondaryLink?.setOnClickListener(OnboardingClickListener(this, 2))
        // The sign-up buttons: Facebook's login answers this fragment (onSuccess, onError), Apple's page opens.
        facebookButton?.rootLayout?.setOnClickListener {
            LoginManager.getInstance().registerCallback(callbackManager, this)
            // Registering on each tap keeps this fragment as the callback; the answer comes back
            // through onActivityResult and callbackManager.
            LoginManager.getInstance().logInWithReadPermissions(this, configuration.facebookReadPermissions)
        }
        // showRetry builds the Apple authorization URL and opens it in a browser.
        appleButton?.rootLayout?.setOnClickListener { showRetry() }

        TextInputUtils.clearErrorOnTextChange(emailLayout, emailField)
        TextInputUtils.clearErrorOnTextChange(passwordLayout, passwordField)
        ViewUtils.tintProgressBar(context, progressBar, R.color.branding_primary)
        // The label shows the app_version string formatted with a fixed version text. A tap
        // listener is added only when the build-type condition holds and the endpoint selector
        // reports multiple endpoints.
        versionText?.let {
            it.text = this.getString(R.string.app_version, "4_56_4")
            if ("release" != BuildType.Type.RELEASE.type
                || "release" != BuildType.Type.QA.type
            ) {
                if (networkConfig.multipleEndpoints) {
                    it.setOnClickListener(OnboardingClickListener(
                        this,
                        1
                    ))
                }
            }
        }
    }


    /**
     * A missing key falls back to an empty string, so that field is cleared. With no arguments at
     * all, both fields keep their current text.
     */
    open fun fillFieldsFromArguments() {
        arguments?.let { arguments ->
            emailField?.setText(arguments.getString("AccountIdentifier", ""))
            passwordField?.setText(arguments.getString("Password", ""))
        }
        // Gives the password layout the same typeface as the email field.
        passwordLayout?.typeface = emailField?.typeface
    }

    /**
     * Hides the keyboard and clears both fields' errors first. It then checks email and password
     * independently, so both errors can show at once, and returns false if either check failed.
     */
    open fun validateInputs(): Boolean {
        var success = true
        ViewUtils.hideKeyboard(activity)

        TextInputUtils.showError(emailField, null, emailLayout)
        TextInputUtils.showError(passwordField, null, passwordLayout)

        emailField?.let { emailField ->
            val emailAddressWithPosibleWhitespaces = emailField.text.toString()
            val emailAddress = emailAddressWithPosibleWhitespaces.trim()

            // Only the first matching case reports an error. For example, "  ab " trims to "ab"
            // (length 2) and gets username_is_to_short. A text of six or more characters that is
            // not an email address fails only when email sign-up is enabled. The first two cases
            // need a visible field; the pattern check does not look at visibility.
            when {
                emailAddress.isEmpty() && emailField.visibility == View.VISIBLE -> {
                    success = false
                    TextInputUtils.showError(this.emailField, getString(R.string.email_not_valid), emailLayout)
                }
                emailAddress.length < 6 && emailField.visibility == View.VISIBLE -> {
                    success = false
                    TextInputUtils.showError(this.emailField, getString(R.string.username_is_to_short), emailLayout)
                }
                configuration.isEmailSignUpEnabled && !Patterns.EMAIL_ADDRESS.matcher(emailAddress).matches() -> {
                    success = false
                    TextInputUtils.showError(emailField, getString(R.string.email_error), emailLayout)
                }
                else -> {
                    // do nothing - success preserved as true
                }
            }

        }
        passwordField?.let { passwordField ->
            val password = passwordField.text.toString()
            // A blank password always fails. The 8-character minimum applies only on the
            // "MimeDor_SignUp" screen with a visible field, so "1234567" fails there and
            // passes elsewhere.
            if (password.isBlank()) {
                success = false
                TextInputUtils.showError(passwordField, getString(R.string.password_not_valid), passwordLayout)
            } else if (screenName == "MimeDor_SignUp"
                && password.length < 8
                && passwordField.visibility == View.VISIBLE) {
                success = false
                TextInputUtils.showError(this.passwordField, getString(R.string.password_error), passwordLayout)
            }
        }
        return success
    }

    /**
     * Exposes the private subject as a read-only Observable for the AuthView contract.
     */
    override fun loginEvents(): Observable<Any> {
        return resultSubject
    }

    /**
     * Runs initViews once the view exists; the lateinit fields used there must already be
     * injected.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initViews()
    }

    /**
     * Maps the failure to a user-facing message; nothing is shown if the fragment has no activity.
     */
    override fun showError3(responseException: ResponseException) {
        // show feedback message
        val message = RestErrorMessages.getErrorMessage(requireContext(), responseException)
        activity?.let { UiUtils.showMessage(it, message) }
    }

    /**
     * Facebook success: if the user declined the email permission, only a message is shown and no
     * login request is sent.
     */
    override fun onSuccess(result: LoginResult) {
        if (result.accessToken.declinedPermissions.contains("email")) {
            activity?.let { UiUtils.showMessage(it, getString(R.string.error_facebook_missing_permission)) }
        } else {
            // track facebook registration
            managerAnalytics.get().trackSignUp(ManagerAnalytics.SignUpTypes.FACEBOOK)
            // Sends the Facebook token together with the app's client id and secret. Failures pass
            // through LoginFailureMapper, and the call runs on the presenter's io scheduler.
            // Results are reported on its main scheduler to the two AuthResultHandler instances,
            // for success and for error. The presenter keeps the disposable.
            val accessToken = result.accessToken.token
            val presenter = partnerAccountPresenter
            presenter.view?.showProgress(true)
            val appConfig = LorriroApp.environment
            val request = LoginFacebookRequest(accessToken, appConfig.clientId, appConfig.clientSecret)
            val authSource = presenter.authSource
            presenter.addDisposable(
                authSource.source.get().loginFacebook(request)
                    .onErrorResumeNext(LoginFailureMapper(authSource, 3) as io.reactivex.functions.Function<Throwable, Single<AccessToken>>)
                    .subscribeOn(presenter.ioScheduler)
                    .observeOn(presenter.mainScheduler)
                    .subscribe(AuthResultHandler(presenter, 8), AuthResultHandler(presenter, 9))
            )
        }
    }

    override fun onError(error: FacebookException) {
        activity?.let { UiUtils.showMessage(it, getString(R.string.error_completing_request)) }
    }

    /**
     * A cancelled Facebook login does nothing, so the user stays on this screen.
     */
    override fun onCancel() {
    }

    /**
     * Finishes the host activity with RESULT_OK. Then, while the fragment still has a context, it
     * starts the entry point activity from that same activity.
     */
    override fun showNextScreen() {
        activity?.let {
            it.setResult(Activity.RESULT_OK)
            it.finish()
        }
        if (context != null) {
            val intent = EntryPointActivity.startWithFlags(requireActivity(), false)
            requireActivity().startActivity(intent)
        }
    }

    /**
     * Builds an OAuth authorization-code request against Apple's endpoint, using form_post
     * response mode, the name and email scope and a fixed state. It adds device-type=android and
     * opens the URL in a browser.
     */
    override fun showRetry() {
        val context: Context = requireActivity()
        val authorizationUrl = AuthorizationRequest.Builder(
            ResponseType(ResponseType.Value.CODE), ClientID(getString(R.string.apple_client_id)))
            .scope(Scope(APPLE_LOGIN_SCOPE))
            .responseMode(ResponseMode(ResponseMode.FORM_POST.value))
            .state(State(ANDROID_STATE))
            .endpointURI(URI(APPLE_AUTHORIZATION_URL))
            .redirectionURI(URI(""))
            .build().toURI().toString()
        if (!TextUtils.isEmpty(authorizationUrl) && !TextUtils.isEmpty(authorizationUrl)) {
            val uriBuilder = Uri.parse(authorizationUrl).buildUpon()
            uriBuilder.appendQueryParameter("device-type", "android")
            // browsers that offer a custom tabs service, Chrome excluded
            val packageManager = context.packageManager
            // Finds the apps that handle a plain web VIEW intent.
            val browsers = packageManager.queryIntentActivities(
                Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com")), 0)
            val customTabsBrowsers = ArrayList<ResolveInfo>()
            for (info in browsers) {
                val serviceIntent = Intent()
                serviceIntent.action = "android.support.customtabs.action.CustomTabsService"
                serviceIntent.setPackage(info.activityInfo.packageName)
                // A browser is kept only if its package resolves a Custom Tabs service.
                if (packageManager.resolveService(serviceIntent, 0) != null) {
                    customTabsBrowsers.add(info)
                }
            }
            val chromeBrowsers = ArrayList<ResolveInfo>()
            for (info in customTabsBrowsers) {
                if (info.activityInfo.packageName.contains("chrome")) {
                    chromeBrowsers.add(info)
                }
            }
            // Any package whose name contains "chrome" is dropped here.
            customTabsBrowsers.removeAll(chromeBrowsers)
            val defaultBrowser = context.packageManager.resolveActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com")), PackageManager.MATCH_DEFAULT_ONLY)
            // A Custom Tab is used only when the default browser is still in the remaining list.
            // For example, with Chrome as the default it was removed above, so the URL goes to a
            // plain VIEW intent instead. The same happens when no default browser resolves.
            if (defaultBrowser != null
                && customTabsBrowsers.any { it.activityInfo.packageName == defaultBrowser.activityInfo.packageName }) {
                CustomTabsLauncher.launchCustomTab(context, uriBuilder, false, defaultBrowser.activityInfo.packageName)
            } else {
                context.startActivity(Intent(Intent.ACTION_VIEW, uriBuilder.build()))
            }
        }
    }

    /**
     * Throws ClassCastException unless the component is an AppComponentImpl. DoubleCheck.lazy
     * wraps each provider, so the service is created on the first get and then reused.
     */
    override fun injectComponent(component: AppComponent) {
        component as AppComponentImpl

        modelManager = component.infoStoreProvider.get()

        managerAnalytics = DoubleCheck.lazy(component.managerAnalyticsProvider)

        partnerAccountPresenter = DefaultAuthPresenter(
            component.authService(),
            DoubleCheck.lazy(component.userServiceProvider),
            DoubleCheck.lazy(component.partnersServiceProvider),
            component.userAuth(),
            component.configurationPreferences(),
            component.accountManagerProvider.get(),
            AndroidSchedulers.mainThread(),
            SchedulerProvider.provideInstance(),
            component.sessionManager(),
            component.featureFactoryProvider.get(),
            DoubleCheck.lazy(component.multiRegionServiceProvider),
            component.remoteConfigReader()
        )
        configuration = component.configurationPreferencesProvider.get()
        networkConfig = component.endpointSelectorProvider.get()
        remoteConfig = component.remoteConfigReader()
        managerPreferences = component.configurationPreferences()
    }

    /**
     * Forwards the result to the Facebook callback manager first, which routes a Facebook login to
     * onSuccess, onError or onCancel.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        callbackManager.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onViewAttached() {
        // do nothing by default
    }

    /**
     * Attaches the presenter before subscribing, so results reach this view.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        partnerAccountPresenter.attachView(this)
        partnerAccountPresenter.addDisposable(loginEvents().subscribe({ showNextScreen() }, { Timber.e(it) }))

        arguments?.let {bundle ->
            val info = if (BundleUtils.containsKeyOfClass(bundle, "bundle", MimedorLoginFragmentArgs::class.java, "info")) {
                bundle.getString("info")
            } else {
                null
            }
            val loginAppleRequestAuthorizationCode = MimedorLoginFragmentArgs(info).info
            // If the arguments hold no Apple answer, no Apple login runs, but the attach and
            // subscription above still stand.
            if(loginAppleRequestAuthorizationCode == null || loginAppleRequestAuthorizationCode.isBlank()) return
            // track apple registration
            managerAnalytics.get().trackSignUp(ManagerAnalytics.SignUpTypes.APPLE)
            // The info string is parsed as JSON into an AppleLoginResponse, and malformed JSON
            // makes Gson throw. Its code and user go into the login request with the app's client
            // id and secret. The request then uses the same mapper, schedulers and handler pattern
            // as the Facebook login.
            val appleResponse: AppleLoginResponse =
                Gson().fromJson(loginAppleRequestAuthorizationCode, AppleLoginResponse::class.java)
            val presenter = partnerAccountPresenter
            presenter.view?.showProgress(true)
            val appConfig = LorriroApp.environment
            val request = LoginAppleRequest(appleResponse.code, appConfig.clientId, appConfig.clientSecret, appleResponse.user)
            val authSource = presenter.authSource
            presenter.addDisposable(
                authSource.source.get().loginApple(request)
                    .onErrorResumeNext(LoginFailureMapper(authSource, 2) as io.reactivex.functions.Function<Throwable, Single<AccessToken>>)
                    .subscribeOn(presenter.ioScheduler)
                    .observeOn(presenter.mainScheduler)
                    .subscribe(AuthResultHandler(presenter, 0), AuthResultHandler(presenter, 1))
            )
        }
    }

    /**
     * Holds the values used for the Apple authorization request built in showRetry.
     */
    companion object {
        const val DEFAULT_FLAG = 0
        private const val APPLE_LOGIN_SCOPE = "name email"
        private const val ANDROID_STATE = "android"
        private const val APPLE_AUTHORIZATION_URL = "https://appleid.apple.com/auth/authorize"
    }
}
