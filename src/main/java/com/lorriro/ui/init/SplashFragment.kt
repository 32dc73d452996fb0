package com.lorriro.ui.init

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.NavHostFragment
import app.base3.BaseFragment
import app.di.AppComponent
import app.di.AppComponentImpl
import app.onboarding.EntryPointCallbacks
import app.metrics.VersionUtils
import app.onboarding.SplashPresenter
import app.permission.PermissionBuilder
import app.permission.PermissionSingle
import com.allianz.wellness.R
import com.allianz.wellness.databinding.FragmentSplashBinding
import com.bumptech.glide.Glide
import com.lorriro.configuration.enums.AccountType
import com.lorriro.feature.main.MainActivity
import com.lorriro.ui.onboarding.OnboardingActivity
import com.lorriro.feature.tracker.phone.connect.ConnectPhoneTrackerActivity
import com.lorriro.managers.global.EntryPointManager
import com.lorriro.rest.ResponseException
import dagger.internal.DoubleCheck
import entrypoint.EntryPointErrorHandler
import io.reactivex.Single
import io.reactivex.functions.Consumer

/**
 * The splash: runs the entry-point checks, then lets [SplashPresenter] pick the next screen (the
 * pre-onboarding pages, the eligibility check or login for a new user; the terms, data privacy,
 * questionnaire and step-tracking gates, then the main screen for a signed-in one). A gate's screen
 * that finishes with RESULT_OK brings the user back here for the next gate; any other result closes
 * the app.
 */
class SplashFragment : BaseFragment(), SplashPresenter.SplashView {

    lateinit var presenter: SplashPresenter
    private var binding: FragmentSplashBinding? = null

    override val screenName: String
        get() = ""

    override fun injectComponent(component: AppComponent) {
        (component as AppComponentImpl).apply {
            modelManager = infoStoreProvider.get()
            managerAnalytics = DoubleCheck.lazy(managerAnalyticsProvider)
            presenter = splashPresenterProvider.get()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentSplashBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attach(this)
        // The splash runs the checks silently: the only caller that does, so the server config is
        // fetched at every start, signed in or not (the eligibility check and the login need its
        // gateway), and being logged out is no failure here.
        presenter.addSubscription(presenter.entryPointManager.runChecks(true)
                .subscribeOn(presenter.ioScheduler)
                .observeOn(presenter.uiScheduler)
                .subscribe(Consumer { onEntryPointResult(it) }, EntryPointCallbacks(presenter, 0)))
    }

    /**
     * A signed-in user's profile is reloaded before the splash timer; a logged-out user goes
     * straight to the timer (then to the login screens); the other results go where the error
     * handler sends them.
     */
    private fun onEntryPointResult(result: EntryPointManager.Result) {
        val loggedOut = !presenter.loginManager.isLoggedIn || !presenter.managerStartup.isUserAuthAvailable()
        when (result) {
            EntryPointManager.Result.SUCCESS -> if (loggedOut) presenter.startSplashTimer() else presenter.addSubscription(presenter.restClientUser.get().getUserProfile()
                    .subscribeOn(presenter.ioScheduler)
                    .observeOn(presenter.uiScheduler)
                    .subscribe(EntryPointCallbacks(presenter, 2), EntryPointCallbacks(presenter, 3)))
            EntryPointManager.Result.LOGGEDOUT -> presenter.startSplashTimer()
            else -> EntryPointErrorHandler.handle(result, requireActivity())
        }
    }

    override fun onDestroyView() {
        if (presenter.isAttached()) presenter.detach()
        binding = null
        super.onDestroyView()
    }

    override fun showOrganisationLogo(url: String) {
        val logo = binding?.organisationLogo ?: return
        logo.visibility = View.VISIBLE
        Glide.with(this).load(url).into(logo)
    }

    /** The initial data is in: the splash ends on the user's default screen. */
    override fun showLogo(imagePathInCache: Uri?) {
        showDefaultScreen()
    }

    override fun showTermsAndConditions() {
        startActivityForResult(Intent(requireContext(), TAndCsActivity::class.java), REQUEST_GATE)
    }

    override fun showDataPrivacyPolicy() {
        startActivityForResult(Intent(requireContext(), DataPrivacyActivity::class.java), REQUEST_GATE)
    }

    override fun showOnboarding() {
        startActivityForResult(Intent(requireContext(), OnboardingActivity::class.java), REQUEST_GATE)
    }

    /** Asking once is enough: the prompt counts as asked whatever the user chose there. */
    override fun showDeviceTrackingPrompt() {
        startActivityForResult(Intent(requireContext(), ConnectPhoneTrackerActivity::class.java), REQUEST_DEVICE_TRACKING)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_DEVICE_TRACKING) {
            presenter.managerDeviceSensors.setPermissionAsked(true)
            presenter.navigateNext()
        } else if (resultCode == Activity.RESULT_OK) {
            presenter.navigateNext()
        } else {
            activity?.finish()
        }
    }

    override fun showEligibilityCheck() {
        NavHostFragment.findNavController(this).navigate(R.id.EligibilityCheckFragment)
    }

    override fun showLogin(accountType: AccountType) {
        NavHostFragment.findNavController(this).navigate(R.id.toMimedorClientLoginFragment)
    }

    override fun showLoginScreen() {
        NavHostFragment.findNavController(this).navigate(R.id.MimedorFragment)
    }

    override fun showDefaultScreen() {
        val activity = activity ?: return
        activity.startActivity(MainActivity.createIntent(activity, null))
        activity.finish()
    }

    override fun showInitError() {
        EntryPointErrorHandler.showWarning(requireActivity(), R.string.init_error)
    }

    override fun showMaintenance() {
        EntryPointErrorHandler.showWarning(requireActivity(), R.string.maintenance)
    }

    override fun showApiError(exception: ResponseException) {
        showError3(exception)
    }

    override fun showAppSafetyWarning() {
        EntryPointErrorHandler.showWarning(requireActivity(), R.string.app_safety_warning)
    }

    /**
     * The step tracking's runtime permission (activity recognition, from Android Q) is asked for
     * while it is missing, over the main screen that the start goes on to.
     */
    override fun showSensorPermissions() {
        val context = requireContext().applicationContext
        if (!VersionUtils.isAndroidQOrLater() || ContextCompat.checkSelfPermission(context, Manifest.permission.ACTIVITY_RECOGNITION) == PackageManager.PERMISSION_GRANTED) return
        Single.create(PermissionSingle(PermissionBuilder(context, null).apply { permissions = arrayOf(Manifest.permission.ACTIVITY_RECOGNITION) })).subscribe()
    }

    companion object {
        const val CLASS_INIT = 0
        private const val REQUEST_GATE = 4101
        private const val REQUEST_DEVICE_TRACKING = 4102
    }
}
