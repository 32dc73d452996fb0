package com.lorriro.ui.onboarding

import android.os.Bundle
import api.UserService
import app.base3.BaseActivity
import app.di.AppComponent
import app.di.AppComponentImpl
import app.model.SessionManager
import app.onboarding2.OnboardingClickListener
import app.onboarding2.OnboardingNavigator
import app.onboarding2.ProfileUpdateConsumer
import app.ui.UiUtils
import caltetro.AccountUnitPreferences
import com.allianz.wellness.R
import com.allianz.wellness.databinding.ActivityOnboardingBinding
import com.lorriro.rest.model.me.OnboardingStatus
import com.lorriro.rest.model.me.UpdateUserProfileRequest
import com.lorriro.rest.model.onboarding.JourneyPregnancyInfo
import com.lorriro.rest.model.onboarding.OnboardingInfo
import dagger.internal.DoubleCheck
import io.reactivex.Completable
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import onboarding.OnboardingFocusFragment
import onboarding.OnboardingGenderFragment

/**
 * The profile questionnaire after login, for a user whose onboarding is incomplete: the navigator
 * orders the steps (gender, focus, then the steps of the chosen focus), the shared continue and
 * skip buttons act on the step shown, and the last step saves the answers to the profile (with
 * the units) and finishes with RESULT_OK.
 */
class OnboardingActivity : BaseActivity() {

    /** Answered steps call it; the questionnaire then moves on from that step. */
    interface StepListener {
        fun onStepAnswered(tag: String)
    }

    lateinit var binding: ActivityOnboardingBinding
    lateinit var onboardingInfo: OnboardingInfo
    lateinit var navigator: OnboardingNavigator
    lateinit var profileManager: SessionManager
    lateinit var onboardingRepository: UserService
    lateinit var unitsManager: AccountUnitPreferences
    lateinit var subscribeScheduler: Scheduler
    lateinit var observeScheduler: Scheduler

    val disposables = CompositeDisposable()

    @JvmField var estimatedDateShown = false
    @JvmField var currentTag: String? = null
    @JvmField var currentStepTag: String? = null
    @JvmField var allowBack = false
    @JvmField var slideUpAnimation = true
    @JvmField var loadFailed = false
    /** The focus step's options are in. */
    @JvmField var loaded = false

    @JvmField
    val stepListener = object : StepListener {
        override fun onStepAnswered(tag: String) = navigator.navigateTo(tag)
    }

    override val screenName: String
        get() = "Onboarding"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOnboardingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        onboardingInfo = modelManager.onboardingInfo
        navigator = OnboardingNavigator(this)
        // The first two steps are fixed; the rest follow from the focus.
        navigator.backStack = arrayListOf(OnboardingGenderFragment.TAG, OnboardingFocusFragment.TAG)
        binding.continueButton.setOnClickListener(OnboardingClickListener(this, 0))
        binding.skipButton.setOnClickListener(OnboardingClickListener(this, 1))
        if (savedInstanceState == null) {
            navigator.navigateTo(OnboardingGenderFragment.TAG)
        }
    }

    override fun injectComponent(component: AppComponent) {
        component as AppComponentImpl
        modelManager = component.infoStoreProvider.get()
        loginManager = component.sessionManager()
        managerAnalytics = DoubleCheck.lazy(component.managerAnalyticsProvider)
        profileManager = component.sessionManager()
        onboardingRepository = component.userServiceProvider.get()
        unitsManager = component.accountUnitPreferencesProvider.get()
        subscribeScheduler = Schedulers.io()
        observeScheduler = AndroidSchedulers.mainThread()
    }

    /**
     * Back returns to the previous step; on the first step it leaves the questionnaire, keeping
     * the answers given so far.
     */
    override fun onBackPressed() {
        val step = navigator.findFragment(currentTag)
        if (step != null && step.handleBackPressed(this)) {
            return
        }
        if (supportFragmentManager.backStackEntryCount > 0) {
            super.onBackPressed()
        } else {
            setResult(RESULT_CANCELED)
            finish()
        }
    }

    fun clearOnboardingData() {
        onboardingInfo.clear()
    }

    /** The goal details are saved (by the navigator); the rest of the answers follow. */
    fun completeOnboarding() = finishOnboarding()

    /**
     * Saves the units, then the profile with the answers and the onboarding marked complete;
     * ProfileUpdateConsumer stores the profile and finishes.
     */
    fun finishOnboarding() {
        val info = onboardingInfo
        val request = UpdateUserProfileRequest()
            .withFirstName(info.firstName)
            .withLastName(info.lastName)
            .withBirthday(info.birthday)
            .withGender(info.gender)
            .withJourneyFocus(info.focus?.id)
            .withOnboardingStatus(OnboardingStatus.COMPLETE.status)
        info.userHeight?.let { request.withHeight(it.heightInCm.toString()) }
        info.userWeight?.let { request.withWeight(it.kilograms) }
        (info.journeyInfo as? JourneyPregnancyInfo)?.dueDate?.let { request.withPregnancyDueDate(it) }
        val units = info.userCalteTro
        val saveUnits = if (units == null) Completable.complete()
            else onboardingRepository.updateUnits(units).doOnComplete { unitsManager.updateUnits(units) }
        disposables.add(saveUnits.andThen(onboardingRepository.updateUserProfile(request))
            .subscribeOn(subscribeScheduler)
            .observeOn(observeScheduler)
            .subscribe(ProfileUpdateConsumer(this, 0), ProfileUpdateConsumer(this, 1)))
    }

    /** Failures of the goal details' saving: logged, and the server's message shown. */
    fun getErrorHandler(): Consumer<Any> = ProfileUpdateConsumer(this, 1)

    fun showError(message: String?) {
        UiUtils.showMessage(this, message ?: getString(R.string.error_completing_request))
    }

    fun setLoadFailed(failed: Boolean) {
        loadFailed = failed
    }

    /** No error dialog once the screen is going away. */
    fun shouldSkipErrorDialog() = isFinishing || isDestroyed

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

    companion object {
        const val REQUEST_CODE = 4103
    }
}
