/*
 * Runs the email eligibility step of account setup: the user enters an email and taps continue,
 * and the presenter decides whether to log in or register. RxBinding click and text streams are
 * subscribed in onViewCreated and handed to AccountSetupPresenter, which injectComponent must
 * build and onViewCreated attaches first. The presenter calls back through the AccountSetupView
 * methods to toggle the spinner, keyboard and email error, show messages, and navigate through
 * showAccountType or showContinue. In debug configurations, showLoading makes the app logo open
 * the debug menu.
 */
package com.lorriro.feature.eligibilitycheck

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.bold
import androidx.navigation.fragment.findNavController
import app.accountsetup.AccountSetupPresenter
import app.accountsetup.AccountSetupPresenter.AccountSetupView
import app.base3.BaseFragment
import androidx.navigation.ActionOnlyNavDirections
import app.di.AppComponent
import app.di.AppComponentImpl
import app.di.ToMimedorLoginFragmentArgs
import app.di.ToMimedorRegistrationFragmentArgs
import com.allianz.wellness.databinding.FragmentEligibilityCheckBinding as ChallengeCardBinding
import io.reactivex.android.schedulers.AndroidSchedulers
import api.SchedulerProvider
import app.ui.UiUtils
import app.metrics.ViewUtils
import app.util.setVisibleOrGone
import com.allianz.wellness.R
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.lorriro.analytics.enums.EventAction
import com.lorriro.analytics.enums.EventCategory
import com.lorriro.analytics.enums.EventLabel
import com.lorriro.configuration.enums.AccountType
import com.lorriro.configuration.enums.BuildType
import io.reactivex.Observable
import io.reactivex.functions.BiFunction

class EligibilityCheckFragment : BaseFragment(), AccountSetupView {

    lateinit var presenter: AccountSetupPresenter

    private var _binding: ChallengeCardBinding? = null

    // This property is only valid between onCreateView and onDestroyView.
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ChallengeCardBinding.inflate(inflater, container, false)
        return binding.root
    }

    @SuppressLint("StringFormatInvalid")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        presenter.attach(this)
        presenter.managerAnalytics.trackEventLabel(
            EventCategory.GLOBAL,
            EventAction.PAGEVIEW,
            EventLabel.REGISTRATION_DOMAIN_VALIDATION
        )
        setLoading(false)
        // The logo is wired to the debug menu through presenter.view only when this build-type
        // comparison holds and the configuration is debug.
        if ("release" != BuildType.Type.RELEASE.type && presenter.configuration.isDebug) {
            presenter.view?.showLoading()
        }
        val emailObservable = observeEmailChanges().subscribe({ presenter.setEmail(it) }, {})

        // Each continue click notifies the presenter, hides the keyboard and shows the spinner,
        // then takes the latest email text. textChanges emits the current text on subscribe, so a
        // value exists before the first click. An invalid email sets the field error and stops the
        // chain, while a valid one clears the error and goes to checkEligibility. On error the
        // spinner is hidden and retry resubscribes the whole chain, so later clicks still work
        // instead of the stream ending.
        val onContinue = observeContinueClicks()
            .doOnNext(presenter::onContinueClicked)
            .doOnNext { setButtonEnabled(false) }
            .doOnNext { setLoading(true) }
            .withLatestFrom(observeEmailChanges(), BiFunction<Any, String, String> { _, email -> email })
            .filter { email -> presenter.isEmailValid(email).also { setVisible(!it) } }
            .flatMap(presenter::checkEligibility)
            .doOnError { setLoading(false) }
            .retry()
            .subscribe({ accountType ->
                setLoading(false)
                presenter.onEligibilityChecked(accountType)
            }, { (it as java.lang.Throwable).printStackTrace() })

        val onLogin = observeLoginClicks()
            .subscribe({ presenter.onLoginClicked() }, { (it as java.lang.Throwable).printStackTrace() })

        val onRegister = observeRegisterClicks()
            .subscribe({ presenter.onRegisterClicked() }, { (it as java.lang.Throwable).printStackTrace() })

        presenter.addSubscription(emailObservable)
        presenter.addSubscription(onContinue)
        presenter.addSubscription(onLogin)
        presenter.addSubscription(onRegister)

        binding.eligibilityCheckTitle.text =
            context?.getString(R.string.eligibility_check_title, getString(R.string.branding_name))

        // The login button reads as the branded prompt, then a space, then the login label in
        // bold.
        binding.buttonLogin.text = SpannableStringBuilder()
            .append(
                getString(
                    R.string.login_signup_eligibility_login,
                    getString(R.string.branding_name)
                )
            )
            .append(" ")
            .bold { append(getString(R.string.login_button)) }
    }

    /**
     * presenter is lateinit, so this has to run before onViewCreated touches it; the component is
     * cast to AppComponentImpl to reach its providers.
     */
    override fun injectComponent(component: AppComponent) {
        val appComponent = component as AppComponentImpl
        presenter = AccountSetupPresenter(
            appComponent.multiRegionService(),
            appComponent.configurationPreferencesProvider.get(),
            appComponent.endpointSelectorProvider.get(),
            appComponent.configurationPreferences(),
            appComponent.managerAnalyticsProvider.get(),
            SchedulerProvider.provideInstance(),
            AndroidSchedulers.mainThread()
        )
    }

    override fun setLoading(loading: Boolean) {
        binding.loadingIndicator.setVisibleOrGone(loading)
    }

    /**
     * Despite the name, only the keyboard is affected: true opens it on the email field, and false
     * hides it from the activity.
     */
    override fun setButtonEnabled(enabled: Boolean) {
        if (enabled) {
            ViewUtils.showKeyboard(binding.email.editText)
        } else {
            ViewUtils.hideKeyboard(activity)
        }
    }

    override fun setVisible(invalidEmail: Boolean) {
        // A null error clears the message from the email field.
        binding.email.error = if (invalidEmail) getString(R.string.email_error) else null
    }

    override fun showContinue() {
        findNavController().navigate(ToMimedorRegistrationFragmentArgs("", ""))
    }

    override fun showLoading() {
        // DispatchingClickListener kind 3, written back: the logo opens the debug menu.
        binding.appLogo.setOnClickListener { findNavController().navigate(ActionOnlyNavDirections(R.id.toDebugMenuFragment)) }
    }

    override fun showMessage(message: String?) {
        activity?.let { UiUtils.showMessage(it, message) }
    }

    override fun showAccountType(accountType: AccountType?) {
        // A null account type returns without navigating. LOGIN and LOGIN_SSO both go to login,
        // and REGISTER goes to registration with two empty arguments.
        val action = when (accountType ?: return) {
            AccountType.LOGIN -> ToMimedorLoginFragmentArgs()
            AccountType.LOGIN_SSO -> ToMimedorLoginFragmentArgs()
            AccountType.REGISTER -> ToMimedorRegistrationFragmentArgs("", "")
        }
        findNavController().navigate(action)
    }

    /**
     * Each call creates a new textChanges stream on the email EditText, and the !! throws if there
     * is none. onViewCreated subscribes to it twice, once for setEmail and once for
     * withLatestFrom.
     */
    fun observeEmailChanges(): Observable<String> =
        RxTextView.textChanges(binding.email.editText!!)
            .map { it.toString() }

    fun observeContinueClicks(): Observable<Any> = RxView.clicks(binding.buttonContinue)

    fun observeLoginClicks(): Observable<Any> = RxView.clicks(binding.buttonLogin)

    fun observeRegisterClicks(): Observable<Any> = RxView.clicks(binding.registerButton)

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detach()
        // The binding is dropped after detaching so the destroyed view is not held; any later
        // access to binding throws.
        _binding = null
    }

    override val screenName: String
        get() = ""
}
