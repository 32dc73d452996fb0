/*
 * Shared registration screen: it holds the register layout binding from inflateLayout to
 * onDestroyView and wires the social buttons and a link back to login. From setupListeners it
 * validates input, asks the subclass for a request, logs a Firebase sign_up event and passes the
 * request to the presenter's register call. The birthday picker is built lazily on first use.
 */
package com.lorriro.ui.account.fragments

import app.profile2.DateSetListener
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.allianz.wellness.R
import com.lorriro.analytics.ManagerAnalytics
import com.lorriro.rest.model.auth.AuthRequest
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import app.di.ToMimedorLoginFragmentArgs
import com.lorriro.analytics.enums.EventAction
import com.lorriro.analytics.enums.EventCategory
import com.lorriro.analytics.enums.EventLabel
import com.allianz.wellness.databinding.FragmentMimedorRegisterBinding as RegisterBinding
import ui.BirthdayPickerDialog.Companion.defaultCalendar
import app.onboarding3.BaseSignUpFragment
import app.layouts.SignupTextBinding
import ui.BirthdayPickerDialog

abstract class MimedorRegisterFragment : BaseSignUpFragment() {

  val analyticsScreenName = "MimeDor_SignUp"

  override val screenName: String
    get() = analyticsScreenName

  val facebookButtonText: String by lazy { getString(R.string.login_facebook_button_login) }
  val appleButtonText: String by lazy { getString(R.string.login_apple_button_login) }
  /**
   * Lazy, so the dialog and the context it uses are taken on first access rather than when the
   * fragment is constructed.
   */
  val birthdayDatePickerDialog: BirthdayPickerDialog by lazy {
    BirthdayPickerDialog(context, DateSetListener(this), BirthdayPickerDialog.defaultCalendar())
  }

 /**
  * Cleared in onDestroyView; binding!! throws once the view is gone.
  */
 var binding: RegisterBinding? = null

  override fun inflateLayout(inflater: LayoutInflater, container: ViewGroup?): View {
    binding = RegisterBinding.inflate(inflater, container, false)
    return binding!!.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
  binding = null
  }

  override fun fillFieldsFromArguments() {
    super.fillFieldsFromArguments()
    // Gives the password layout the email field's typeface so both inputs look alike; nothing
    // happens if passwordLayout is unbound, and a missing email field sets the typeface to null.
    passwordLayout?.typeface = emailField?.typeface
  }

  override fun setupListeners() {
    if (!validateInputs()) {
      return
    }

    // A null request from the subclass ends the flow here, with no analytics event and no register
    // call.
    val lorriroRequest = buildAuthRequest()
        ?: return

    val analytics = managerAnalytics.get()
    val bundle = Bundle()
    bundle.putString("method", ManagerAnalytics.SignUpTypes.LORRIRO.type)
    // Logged before register is called, so the event is recorded whatever the outcome of the
    // request.
    analytics.firebaseAnalyticsWrapper.firebaseAnalytics.logEvent("sign_up", bundle)
    partnerAccountPresenter.register(lorriroRequest)
  }

  override fun initViews() {
    facebookButton = SignupTextBinding.bindFacebookText(binding!!.signupFacebook.root).apply { buttonText.text = facebookButtonText }
    appleButton = SignupTextBinding.bindAppleText(binding!!.signupApple.root).apply { buttonText.text = appleButtonText }
    super.initViews()
    // DispatchingClickListener kind 18, written back: to the login with what was typed, keeping
    // the eligibility check below it.
    binding!!.changePageText.setOnClickListener {
      trackEvent(EventCategory.GLOBAL, EventAction.REGISTER, EventLabel.LOG_IN)
      val navOptions = NavOptions.Builder().setPopUpTo(R.id.EligibilityCheckFragment, false).build()
      // The first login argument is passed as null, and fields that are not bound become empty
      // strings.
      NavHostFragment.findNavController(this).navigate(ToMimedorLoginFragmentArgs(null,
          emailField?.text?.toString() ?: "", passwordField?.text?.toString() ?: ""), navOptions)
    }
  }

  abstract fun buildAuthRequest(): AuthRequest?



  companion object {

    const val INITIAL_VALUE = 0

  }
}
