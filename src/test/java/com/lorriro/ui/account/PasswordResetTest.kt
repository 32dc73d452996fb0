/*
 * Drives the login screen's forgot-password link against the stub server: once with the config's
 * reset page present, and twice with it removed so that the dialog path runs. The config's
 * help_and_support object is edited in place on the server's state, which every test in the class
 * shares. Each test instance captures the original entry when it is constructed, and the @After
 * hook puts it back, so a removal never reaches the next test.
 */
package com.lorriro.ui.account

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.allianz.wellness.R
import com.google.android.material.textfield.TextInputLayout
import com.lorriro.ui.init.AppStart
import com.lorriro.ui.init.EntryPointActivity
import com.lorriro.ui.web.WebviewActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.ServerState

/**
 * The login screen's "forgot password", as a returning user reaches it from the launcher: the
 * reset page the server's config names, or (with none) the dialog that sends the reset request.
 */
@RunWith(RobolectricTestRunner::class)
class PasswordResetTest : AppStart() {

    /**
     * A getter, so every read looks the section up again through ServerState.
     */
    private val helpAndSupport get() = ServerState.section(server, "config").getAsJsonObject("help_and_support")
    private val resetPath = helpAndSupport.get("reset_password_url")

    @After
    fun restoreConfig() {
        helpAndSupport.add("reset_password_url", resetPath)
    }

    /** With no reset page in the config, "forgot password" opens the dialog. */
    private fun resetDialog(): Pair<EntryPointActivity, AlertDialog> {
        // Removed before the login screen opens, because the splash fetches the config on the way
        // to it.
        helpAndSupport.remove("reset_password_url")
        val launcher = openTheLoginScreen("sam@example.com")
        launcher.findViewById<View>(R.id.forgotPassword).performClick()
        idle()
        return launcher to ShadowDialog.getLatestDialog() as AlertDialog
    }

    @Test
    fun forgotPasswordOpensTheServersResetPageInTheApp() {
        val launcher = openTheLoginScreen("sam@example.com")
        launcher.findViewById<View>(R.id.forgotPassword).performClick()
        val next = shadowOf(launcher).nextStartedActivity
        assertEquals(WebviewActivity::class.java.name, next.component!!.className)
        assertTrue(next.getStringExtra("URL")!!.endsWith("/account/reset-password/"))
    }

    @Test
    fun theResetDialogSendsTheRequestAndShowsTheServersAnswer() {
        val (_, dialog) = resetDialog()
        dialog.findViewById<EditText>(R.id.edit_text)!!.setText("sam@example.com")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Waits, for at most the 10 s of runUntil, until a new dialog replaces the reset dialog as
        // the latest one; that new dialog carries the server's answer.
        runUntil { ShadowDialog.getLatestDialog() !== dialog }
        val answer = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)
        assertEquals("If an account exists for sam@example.com, an email with a link to reset its password is on its way.",
            answer.text.toString())
    }

    @Test
    fun anEmptyAddressInTheResetDialogShowsTheFieldsErrorAndSendsNothing() {
        val (launcher, dialog) = resetDialog()
        dialog.findViewById<EditText>(R.id.edit_text)!!.setText("")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // No request is expected here, so a plain idle is enough; the dialog must stay open and
        // show the field's error.
        idle()
        assertEquals(launcher.getString(R.string.request_new_password_error_email_empty),
            dialog.findViewById<TextInputLayout>(R.id.text_input_layout)!!.error.toString())
        assertTrue(dialog.isShowing)
    }
}
