package app.onboarding3

import app.metrics.DialogUtil
import app.ui.UiUtils
import com.lorriro.rest.ResponseException
import com.lorriro.rest.model.auth.ForgotPasswordResponse
import com.lorriro.ui.LorriroActivity
import mk.e_2
import tm.a_2

/**
 * Mode 0 expects a ForgotPasswordResponse and any other mode expects a Throwable. A mismatched
 * type throws ClassCastException.
 */
class ForgotPasswordCallback(val fragment: ResetPasswordDialog, val mode: Int) : e_2<Any> {
	override fun accept(response: Any?) {
		when (mode) {
			0 -> {
				response as ForgotPasswordResponse
				a_2.a("Successfully sent reset password request")
				DialogUtil.createSimpleDialog(fragment.e5(), response.message, null)
				(fragment.c5() as LorriroActivity).hideProgress()
				// Both outcomes hide progress and call q6(false, false).
				fragment.q6(false, false)
			}
			else -> {
				response as Throwable
				a_2.e(response, "Failed to send reset password request")
				val activity = fragment.c5()
				if (activity != null) {
					UiUtils.showErrorSnackbar(activity, ResponseException(response))
				}
				(fragment.c5() as LorriroActivity).hideProgress()
				fragment.q6(false, false)
			}
		}
	}
}
