/*
 * Custom view for changing the password and toggling a privacy switch. The constructor inflates
 * view_security, checks that each required child exists, binds the layout and builds a
 * PasswordChangePresenter from the app component. Its PasswordChangeView methods do several jobs:
 * they read the three password fields, put error messages on the fields, show or hide the
 * activity's progress, hide the password container and show toasts. Most of them act only when the
 * context is a SecurityActivity. onAttachedToWindow attaches the presenter and subscribes to
 * switch clicks and a profile request, and onDetachedFromWindow detaches it.
 */
package com.lorriro.feature.settings.security.layout

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import app.di.AppComponentImpl
import com.allianz.wellness.databinding.ViewSecurityBinding as ChallengeCardBinding
import com.jakewharton.rxbinding2.view.RxView
import app.metrics.TextInputUtils
import app.metrics.ViewUtils
import app.ui.UiUtils
import app.util.hide
import account.PasswordChangePresenter
import account.ResultConsumer
import api.SchedulerProvider
import androidx.viewbinding.ViewBindings
import io.reactivex.android.schedulers.AndroidSchedulers
import com.allianz.wellness.R
import com.google.android.material.textfield.TextInputLayout
import com.lorriro.LorriroApp
import com.lorriro.feature.settings.security.SecurityActivity
import com.lorriro.rest.ResponseException
import io.reactivex.Observable as k_2

class ChangePasswordView : ConstraintLayout, PasswordChangePresenter.PasswordChangeView {
    /**
     * Assigned in the constructor only after every required child is found; otherwise the
     * constructor throws, so every method after construction can use it.
     */
    private lateinit var binding: ChallengeCardBinding
    /**
     * Built in the constructor from the app component; it is a public var, so other code can
     * replace it before the view is attached.
     */
    lateinit var presenter: PasswordChangePresenter

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
            context,
            attrs,
            defStyle
    ) {
        // Inflated without attaching and then added with addView, so the inflated root is this
        // layout's child and is the view passed to bind.
        val view = LayoutInflater.from(context).inflate(R.layout.view_security, this, false)
        addView(view)

        // Every view of the layout is required; the first missing one is reported
        var missingId = R.id.confirmNewPasswordEdit
        // missingId is moved ahead of each lookup, so the exception names the first view that is
        // absent; with passwordEdit missing, for example, the chain stops at that check and the
        // message carries passwordEdit's resource name.
        val confirmNewPasswordEdit = ViewBindings.findChildViewById<android.view.View>(view, R.id.confirmNewPasswordEdit) as EditText?
        if (confirmNewPasswordEdit != null) {
            missingId = R.id.confirm_password_input
            val confirmPasswordInput = ViewBindings.findChildViewById<android.view.View>(view, R.id.confirm_password_input) as TextInputLayout?
            if (confirmPasswordInput != null) {
                missingId = R.id.newPasswordEdit
                val newPasswordEdit = ViewBindings.findChildViewById<android.view.View>(view, R.id.newPasswordEdit) as EditText?
                if (newPasswordEdit != null) {
                    missingId = R.id.new_password_input
                    val newPasswordInput = ViewBindings.findChildViewById<android.view.View>(view, R.id.new_password_input) as TextInputLayout?
                    if (newPasswordInput != null) {
                        missingId = R.id.passwordContainer
                        val passwordContainer = ViewBindings.findChildViewById<android.view.View>(view, R.id.passwordContainer) as LinearLayout?
                        if (passwordContainer != null) {
                            missingId = R.id.passwordEdit
                            val passwordEdit = ViewBindings.findChildViewById<android.view.View>(view, R.id.passwordEdit) as EditText?
                            if (passwordEdit != null) {
                                missingId = R.id.passwordInput
                                val passwordInput = ViewBindings.findChildViewById<android.view.View>(view, R.id.passwordInput) as TextInputLayout?
                                if (passwordInput != null) {
                                    missingId = R.id.switchPrivacy
                                    val switchPrivacy = ViewBindings.findChildViewById<android.view.View>(view, R.id.switchPrivacy) as Switch?
                                    if (switchPrivacy != null) {
                                        binding = ChallengeCardBinding.bind(view)

                                        // The cast throws ClassCastException if the app's
                                        // component is of another type; the presenter's five
                                        // arguments come from its providers and the scheduler
                                        // helpers.
                                        val appComponent: AppComponentImpl = (LorriroApp.instance.component as AppComponentImpl)
                                        presenter = PasswordChangePresenter(
                                                appComponent.userServiceProvider.get(), appComponent.userAuthProvider.get(),
                                                appComponent.remoteConfigReader(), SchedulerProvider.provideInstance(),
                                                AndroidSchedulers.mainThread()
                                        )
                                        // Returning here skips the throw below, so the throw is
                                        // reached only when a check fails.
                                        return
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the id into its package:type/name form for the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Yields the context only when it is a SecurityActivity and null otherwise; every activity?.
     * call below then does nothing, and getString yields null as the error text.
     */
    private val activity: SecurityActivity?
        get() {
            return if (context is SecurityActivity) {
                context as SecurityActivity
            } else {
                null
            }
        }

    /**
     * Hides the password fields' container; onAttachedToWindow calls this when the stored profile
     * reports hasSetPassword as false.
     */
    override fun showLoading() {
        binding.passwordContainer.hide()
    }

    /**
     * Shows the password-changed toast, then finishes the hosting SecurityActivity.
     */
    override fun hideLoading() {
        activity?.let {
            Toast.makeText(it, it.getString(R.string.password_changed), Toast.LENGTH_LONG)
                .show()
        }
        activity?.finish()
    }

    override fun showError() {
        // Hides the soft keyboard, passing null when the context is not a SecurityActivity.
        ViewUtils.hideKeyboard(activity)
    }

    override fun onPasswordChanged() {
        // Marks the confirm field as required, attaching the message through its TextInputLayout.
        TextInputUtils.showError(binding.confirmNewPasswordEdit,
                activity?.getString(R.string.required),
                binding.confirmPasswordInput
        )
    }

    /**
     * Read on each call, so callers get the field's current contents.
     */
    override fun getConfirmNewPasswordText(): String {
        return binding.confirmNewPasswordEdit.text.toString()
    }

    override fun getNewPasswordText(): String {
        return binding.newPasswordEdit.text.toString()
    }

    override fun getPasswordText(): String {
        return binding.passwordEdit.text.toString()
    }

    /**
     * Puts the not-matching message on both new-password fields, each through its own
     * TextInputLayout.
     */
    override fun onBackPressed() {
        TextInputUtils.showError(binding.newPasswordEdit,
                activity?.getString(R.string.password_not_matching),
                binding.newPasswordInput
        )
        TextInputUtils.showError(binding.confirmNewPasswordEdit,
                activity?.getString(R.string.password_not_matching),
                binding.confirmPasswordInput)
    }

    override fun onCancel() {
        activity?.hideProgress()
    }

    /**
     * Wraps the throwable in ResponseException before handing it to the snackbar helper.
     */
    override fun showError(throwable: Throwable) {
        activity?.let {activity ->
            UiUtils.showErrorSnackbar(activity, ResponseException(throwable))
        }
    }

    /**
     * RxView.clicks emits once per click, and a Switch toggles before its click listener runs, so
     * each item is the state after that click.
     */
    override fun observeSwitchState(): k_2<Boolean> {
        return RxView
                .clicks(binding.switchPrivacy)
                .map { binding.switchPrivacy.isChecked }
    }

    /**
     * Shows the activity's progress; onAttachedToWindow calls this through presenter.view before
     * it starts the profile request.
     */
    override fun onSuccess() {
        activity?.showProgress()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Attached before the rest of this method, because the steps below go through
        // presenter.view and the presenter's subscriptions.
        presenter.attach(this)
        // Only an explicit false hides the container: with a missing profile or a null flag, the
        // comparison is false and the fields stay shown.
        if ((LorriroApp.instance.component as AppComponentImpl).sessionManager().getStoredProfile()?.hasSetPassword == false) {
            showLoading()
        }
        // Each switch state goes to ResultConsumer with code 2, and errors go to
        // showError(Throwable).
        presenter.addSubscription(
                observeSwitchState()
                        .subscribe(ResultConsumer(presenter, 2), { showError(it) })
        )
        // The ?. makes this a no-op if the presenter holds no view.
        presenter.view?.onSuccess()
        // Fetches the user profile, subscribing on presenter.passwordRules and delivering on
        // presenter.confirmRules; the result goes to ResultConsumer code 5 and an error to code 6.
        presenter.addSubscription(
                presenter.restClient
                        .getUserProfile()
                        .subscribeOn(presenter.passwordRules)
                        .observeOn(presenter.confirmRules)
                        .subscribe(ResultConsumer(presenter, 5), ResultConsumer(presenter, 6))
        )
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Pairs with the attach in onAttachedToWindow; each later attach adds its subscriptions
        // again.
        presenter.detach()
    }

    /**
     * Puts the password_error message on both new-password fields.
     */
    override fun clearFields() {
        TextInputUtils.showError(binding.newPasswordEdit,
                activity?.getString(R.string.password_error),
                binding.newPasswordInput
        )
        TextInputUtils.showError(binding.confirmNewPasswordEdit,
                activity?.getString(R.string.password_error),
                binding.confirmPasswordInput
        )
    }

    override fun showSuccess() {
        activity?.let {
            Toast.makeText(it, it.getString(R.string.privacy_settings_update),
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Marks the new-password field as required.
     */
    override fun finishScreen() {
        TextInputUtils.showError(
            binding.newPasswordEdit,
            activity?.getString(R.string.required),
            binding.newPasswordInput
        )
    }

    /**
     * setChecked does not count as a click, so observeSwitchState emits nothing for this change.
     */
    override fun setSwitchState(state: Boolean) {
        binding.switchPrivacy.setChecked(state)
    }

    /**
     * Marks the current-password field as required.
     */
    override fun onResume() {
        TextInputUtils.showError(
            binding.passwordEdit,
            activity?.getString(R.string.required),
            binding.passwordInput
        )
    }
}
