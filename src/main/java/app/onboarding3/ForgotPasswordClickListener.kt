/*
 * Validates the email typed into ResetPasswordDialog and starts the reset-password call. An empty
 * field or a pattern mismatch shows an error and stops. A valid address clears the error, shows
 * progress, and sends the client id, client secret and email to the selected endpoint's gateway
 * project. The call runs on ioScheduler and reports on uiScheduler to ForgotPasswordCallback modes
 * 0 and 1, and its observer is kept in the fragment's disposable.
 */
package app.onboarding3

import android.text.TextUtils
import android.view.View
import app.metrics.TextInputUtils
import api.ApiErrorFunction
import com.allianz.wellness.R
import com.lorriro.rest.model.multiregion.ForgotPasswordRequest
import com.lorriro.rest.model.auth.ForgotPasswordResponse
import app.base3.BaseActivity as LorriroActivity
import io.reactivex.Single
import io.reactivex.internal.observers.ConsumerSingleObserver
import io.reactivex.internal.operators.single.SingleResumeNext

/**
 * Mode 0 checks the email and sends the reset request. Any other mode only dismisses the
 * dialog.
 */
class ForgotPasswordClickListener(val fragment: ResetPasswordDialog, val mode: Int) : View.OnClickListener {
	override fun onClick(view: View?) {
		when (mode) {
			0 -> {
				// send forgot password
				val email = fragment.emailEditText?.text?.toString()
				// isEmpty also covers a null text from a missing field.
				if (TextUtils.isEmpty(email)) {
					TextInputUtils.showError(fragment.emailEditText, fragment.getString(R.string.request_new_password_error_email_empty), fragment.emailInputLayout)
				} else if (email != null) {
					if (!ResetPasswordDialog.EMAIL_PATTERN.matcher(email).matches()) {
						TextInputUtils.showError(fragment.emailEditText, fragment.getString(R.string.request_new_password_error_email_not_valid), fragment.emailInputLayout)
					} else {
						TextInputUtils.showError(fragment.emailEditText, null, fragment.emailInputLayout)
						(fragment.activity as? LorriroActivity)?.showProgress()
						val disposable = fragment.disposable
						val restClient = fragment.restClientMultiRegion
						val request = ForgotPasswordRequest(ForgotPasswordRequest.Client(fragment.clientId, fragment.clientSecret), ForgotPasswordRequest.User(email))
						// ApiErrorFunction turns a failure into the source the call resumes with.
						@Suppress("UNCHECKED_CAST")
						val single = SingleResumeNext(restClient.apiMultiRegion.forgotPassword(restClient.networkConfig.selectedEndpoint.gatewayProjectId, request), ApiErrorFunction(restClient, 0) as io.reactivex.functions.Function<Throwable, Single<ForgotPasswordResponse>>)
								.subscribeOn(fragment.ioScheduler)
								.observeOn(fragment.uiScheduler)
						val observer = ConsumerSingleObserver<Any>(ForgotPasswordCallback(fragment, 0), ForgotPasswordCallback(fragment, 1))
						single.subscribe(observer)
						// Disposing fragment.disposable disposes this observer, so its callbacks
						// stop running.
						disposable.add(observer)
					}
				}
			}
			else -> {
				fragment.dismiss()
			}
		}
	}
}
