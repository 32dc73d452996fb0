/*
 * Builds the login request for the client variant: bindViews maps the login layout's views onto
 * the inherited fields and buildAuthRequest reads them back, so bindViews has to run first or the
 * request builder throws.
 */
package com.lorriro.ui.account.fragments

import com.lorriro.rest.model.auth.AuthRequest

class MimedorClientLoginFragment : MimedorLoginFragment() {


    override fun bindViews() {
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
     * The email is trimmed of spaces and control characters (every char up to ' '), the password
     * is sent as typed, and a missing stored eligibility email becomes null.
     */
    override fun buildAuthRequest() = AuthRequest(
        (emailField ?: throw RuntimeException("MimedorClientLoginFragment screen resources not available")).text.toString().trim { it <= ' ' },
        (passwordField ?: throw RuntimeException("MimedorClientLoginFragment screen resources not available")).text.toString(),
        managerPreferences.onboardingPreferences.encryptedPrefs.getString("key_eligibility_check_email", null),
        configuration.clientId,
        configuration.clientSecret,
        "password"
    )


}
