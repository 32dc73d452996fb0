package app.onboarding3

import android.text.TextUtils
import android.view.View
import app.metrics.TextInputUtils
import api.ApiErrorFunction
import com.allianz.wellness.R
import com.lorriro.rest.model.multiregion.ForgotPasswordRequest
import com.lorriro.ui.LorriroActivity
import io.reactivex.internal.observers.ConsumerSingleObserver
import io.reactivex.internal.operators.single.SingleResumeNext

/**
 * Mode 0 checks the email and sends the reset request. Any other mode only calls q6(false, false)
 * on the fragment.
 */
class ForgotPasswordClickListener(val fragment: ResetPasswordDialog, val mode: Int) : View.OnClickListener {
	override fun onClick(view: View?) {
		when (mode) {
			0 -> {
				// send forgot password
				val email = fragment.emailEditText?.text?.toString()
				// TextUtils.isEmpty is true for null or empty text, and both show the empty-email
				// error.
				if (TextUtils.isEmpty(email)) {
					TextInputUtils.showError(fragment.emailEditText, fragment.n5(R.string.request_new_password_error_email_empty), fragment.emailInputLayout)
				} else if (email != null) {
					if (!ResetPasswordDialog.EMAIL_PATTERN.matcher(email).matches()) {
						TextInputUtils.showError(fragment.emailEditText, fragment.n5(R.string.request_new_password_error_email_not_valid), fragment.emailInputLayout)
					} else {
						// Passing null clears any earlier error before the request starts.
						TextInputUtils.showError(fragment.emailEditText, null, fragment.emailInputLayout)
						(fragment.c5() as LorriroActivity).showProgress()
						val disposable = fragment.disposable
						val restClient = fragment.restClientMultiRegion
						val request = ForgotPasswordRequest(ForgotPasswordRequest.Client(fragment.clientId, fragment.clientSecret), ForgotPasswordRequest.User(email))
						// If forgotPassword fails, SingleResumeNext lets ApiErrorFunction supply
						// the Single that continues instead.
						val single = SingleResumeNext(restClient.api.forgotPassword(restClient.regionManager.currentRegion.gatewayProjectId, request), ApiErrorFunction(restClient, 0))
								.p(fragment.ioScheduler)
								.l(fragment.uiScheduler)
						// One callback class handles both outcomes: mode 0 is success and mode 1
						// is error.
						val observer = ConsumerSingleObserver<Any>(ForgotPasswordCallback(fragment, 0), ForgotPasswordCallback(fragment, 1))
						single.b(observer)
						disposable.b(observer)
					}
				}
			}
			else -> {
				fragment.q6(false, false)
			}
		}
	}
}
