/*
 * Client variant of registration: bindViews wires the inherited view fields, onViewCreated sets up
 * the views and shows the welcome text, and buildAuthRequest reads the register layout directly.
 */
package com.lorriro.ui.account.fragments

import android.os.Bundle
import android.view.View
import com.lorriro.rest.model.auth.AuthRequest
import app.util.show

class MimedorClientRegistrationFragment : MimedorRegisterFragment() {



  override fun bindViews()
  {
      binding!!.let {
        continueButton = it.btnMain
        logoImage = it.introLogo
        progressBar = it.progress.progress
        emailLayout = it.accountIdentifierInput
        emailField = it.accountIdentifierEdit
        passwordField = it.passwordEdit
        passwordLayout = it.passwordInput
        secondaryLink = it.forgotPassword
        versionText = it.appVersion
      }
    }


    /**
     * Reads text from the binding rather than the bound fields, so it needs a live view; grantType
     * is null here, while the login request sends "password".
     */
    override fun buildAuthRequest() = AuthRequest(
        email = binding!!.accountIdentifierEdit.text.toString().trim { it <= ' ' },
        password = binding!!.passwordEdit.text.toString(),
        policyHolderEmail = managerPreferences.onboardingPreferences.encryptedPrefs.getString("key_eligibility_check_email", null),
        clientId = configuration.clientId,
        clientSecret = configuration.clientSecret,
        grantType = null
    )

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    initViews()
      binding!!.welcomeAccountMessageText.show()
  }

}
