/*
 * Dialog fragment that asks for an email to reset a password. onCreateDialog builds the dialog and
 * stores the email field and its input layout for ForgotPasswordClickListener. The positive button
 * gets no listener here, and DialogShowListener is attached for when the dialog appears.
 * injectComponent fills the service and schedulers the request needs, so it must run before a
 * request is sent.
 */
package app.onboarding3

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import app.base3.BaseAnalyticsFragment
import app.di.AppComponent
import app.di.AppComponentImpl
import api.MultiRegionService
import api.SchedulerProvider
import com.allianz.wellness.R
import com.google.android.material.textfield.TextInputLayout
import com.lorriro.LorriroApp
import io.reactivex.Scheduler as p_2
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.regex.Pattern

class ResetPasswordDialog : BaseAnalyticsFragment() {
	/**
	 * Set only in injectComponent; reading it before that throws.
	 */
	lateinit var restClientMultiRegion: MultiRegionService
	lateinit var uiScheduler: p_2
	lateinit var ioScheduler: p_2

	val clientId: String = LorriroApp.environment.getClientId()
	val clientSecret: String = LorriroApp.environment.getClientSecret()
	/**
	 * Always empty and returned as screenName.
	 */
	val title: String = ""
	var emailEditText: EditText? = null
	var emailInputLayout: TextInputLayout? = null

	companion object {
		/**
		 * Case-insensitive: a local part, an @, a domain, then a final dot with two to six
		 * letters.
		 */
		@JvmField
		val EMAIL_PATTERN: Pattern = Pattern.compile("^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}$", Pattern.CASE_INSENSITIVE)
	}

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		val view = LayoutInflater.from(requireContext()).inflate(R.layout.fragment_reset_password, null)
		val builder = AlertDialog.Builder(requireContext(), R.style.AppDialogStyle)
		builder.setView(view)
		builder.setTitle(R.string.forgot_password)
		builder.setPositiveButton(R.string.request_new_password, null)

		val dialog = builder.create()

		emailEditText = view.findViewById<EditText>(R.id.edit_text)
		emailInputLayout = view.findViewById<TextInputLayout>(R.id.text_input_layout)

		// Touching outside does not close the dialog, and the keyboard is requested on open.
		dialog.setCanceledOnTouchOutside(false)
		dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
		dialog.setOnShowListener(DialogShowListener(this))

		return dialog
	}

	override val screenName: String
		get() = title

	override fun injectComponent(appComponent: AppComponent) {
		// Throws ClassCastException for any other AppComponent implementation.
		appComponent as AppComponentImpl
		this.modelManager = appComponent.infoStoreProvider.get()
		this.managerAnalytics = appComponent.managerAnalyticsProvider.get()
		appComponent.userServiceProvider.get()

		this.restClientMultiRegion = appComponent.multiRegionService()
		appComponent.configurationPreferences()
		this.uiScheduler = AndroidSchedulers.mainThread()
		this.ioScheduler = SchedulerProvider.provideInstance()
	}
}
