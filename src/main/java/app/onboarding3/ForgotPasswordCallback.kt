/*
 * Handles the result of the reset-password request: mode 0 serves as the success consumer and any
 * other mode as the error consumer, and each casts its input to the type it expects. Success shows
 * the server's message in a dialog; failure logs and shows a snackbar if the fragment still has an
 * activity. Both hide progress and dismiss.
 */
package app.onboarding3

import app.metrics.DialogUtil
import app.ui.UiUtils
import com.lorriro.rest.ResponseException
import com.lorriro.rest.model.auth.ForgotPasswordResponse
import app.base3.BaseActivity as LorriroActivity
import io.reactivex.functions.Consumer as e_2
import timber.log.Timber as a_2

class ForgotPasswordCallback(val fragment: ResetPasswordDialog, val mode: Int) : e_2<Any> {
	override fun accept(response: Any?) {
		when (mode) {
			0 -> {
				response as ForgotPasswordResponse
				a_2.d("Successfully sent reset password request")
				DialogUtil.createSimpleDialog(fragment.requireContext(), response.message, null)
				(fragment.activity as? LorriroActivity)?.hideProgress()
				// Both outcomes hide progress and dismiss the dialog.
				fragment.dismiss()
			}
			else -> {
				response as Throwable
				a_2.e(response, "Failed to send reset password request")
				val activity = fragment.activity
				if (activity != null) {
					UiUtils.showErrorSnackbar(activity, ResponseException(response))
				}
				(fragment.activity as? LorriroActivity)?.hideProgress()
				fragment.dismiss()
			}
		}
	}
}
