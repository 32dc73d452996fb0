/*
 * Shared login screen: it inflates the login layout into a binding that lives from inflateLayout
 * until onDestroyView, wires the social buttons and the switch-to-registration link, and runs a
 * login attempt from setupListeners. attemptLogin checks the inputs and the bound fields, asks the
 * subclass for an AuthRequest, records a sign-up event, then hands the request to the presenter.
 */
package com.lorriro.ui.account.fragments

import app.onboarding3.EditorActionListener
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.allianz.wellness.R
import com.lorriro.analytics.ManagerAnalytics
import com.lorriro.rest.model.auth.AuthRequest
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import app.di.ToMimedorRegistrationFragmentArgs
import com.lorriro.analytics.enums.EventAction
import com.lorriro.analytics.enums.EventCategory
import com.lorriro.analytics.enums.EventLabel
import com.allianz.wellness.databinding.FragmentMimedorLoginBinding as LoginBinding
import app.onboarding3.BaseSignUpFragment
import app.layouts.SignupTextBinding

abstract class MimedorLoginFragment : BaseSignUpFragment() {

    val facebookButtonText: String by lazy { getString(R.string.login_facebook_button_login) }
    val appleButtonText: String by lazy { getString(R.string.login_apple_button_login) }

    /**
     * Non-null only between inflateLayout and onDestroyView; the binding!! calls throw outside
     * that window.
     */
    var binding: LoginBinding? = null


    override fun inflateLayout(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = LoginBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun initViews() {
        // Both buttons are assigned before super.initViews() runs, so the base setup already sees
        // them.
        facebookButton = SignupTextBinding.bindFacebookText(binding!!.signupFacebook.root).apply { buttonText.text = facebookButtonText }
        appleButton = SignupTextBinding.bindAppleText(binding!!.signupApple.root).apply { buttonText.text = appleButtonText }
        super.initViews()

        // DispatchingClickListener kind 17, written back: to registration with what was typed,
        // keeping the eligibility check below it.
        binding!!.changePageText.setOnClickListener {
            trackEvent(EventCategory.GLOBAL, EventAction.REGISTER, EventLabel.SIGN_UP)
            val navOptions = NavOptions.Builder().setPopUpTo(R.id.EligibilityCheckFragment, false).build()
            // Fields that are not bound are passed as empty strings, so the registration screen
            // always receives a non-null email and password.
            NavHostFragment.findNavController(this).navigate(ToMimedorRegistrationFragmentArgs(
                emailField?.text?.toString() ?: "", passwordField?.text?.toString() ?: ""), navOptions)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override val screenName: String
        get() = "MimeDor_Login"



    /**
     * Here setupListeners does no wiring of its own; it performs the login attempt directly.
     */
    override fun setupListeners() {
        attemptLogin()
    }

    override fun setupOptionalViews() {
        passwordField?.let {
            it.setOnEditorActionListener(EditorActionListener(this))
        }
    }

    fun attemptLogin() {
        if (!validateInputs()) {
            return
        }

        // This check comes after validation, so buildAuthRequest is reached only with both fields
        // bound; the client subclass's builder would throw on a null field.
        if (emailField == null || passwordField == null) {
            return
        }

        val request = buildAuthRequest()

      managerAnalytics.get().trackSignUp(ManagerAnalytics.SignUpTypes.LORRIRO)
      partnerAccountPresenter.login(request)
    }

    abstract fun buildAuthRequest(): AuthRequest

    companion object {


        const val INITIAL_VALUE = 0

    }
}
