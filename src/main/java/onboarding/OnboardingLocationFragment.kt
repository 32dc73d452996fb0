/*
 * Runs an onboarding step that gets location permission and a current location, acting as the view
 * for UserLocationPresenter. User actions and results are pushed into four PublishSubjects, and
 * onAttach connects each subject to the presenter's handlers. The presenter calls back through the
 * LocationView methods to toggle the progress bar, show snackbars, request permission or launch a
 * resolution intent. Permission answers (request code 5928) and resolution results (request code
 * 9543) come back through the fragment callbacks and are forwarded into the subjects. The step
 * counts as done only after finish sets finished, which is what validate reports to the host.
 */
package onboarding

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBindings
import api.SchedulerProvider
import com.allianz.wellness.R
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.material.snackbar.Snackbar
import com.lorriro.analytics.enums.EventAction
import com.lorriro.analytics.enums.EventCategory
import com.lorriro.analytics.enums.EventLabel
import dagger.internal.DoubleCheck
import com.allianz.wellness.databinding.FragmentOnboardingLocationBinding as FeatureFlagItemBinding
import app.di.AppComponent
import app.di.AppComponentImpl
import timber.log.Timber
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import app.medication.EmptyIterators
import app.layouts.LocationFailure as LocationResult
import app.onboarding2.NavigationConsumer
import app.onboarding2.LocationConsumer as PresenterEventConsumer
import app.onboarding2.UserLocationPresenter
import actionplan.progress.AppUtilsKt
import app.util.setVisibleOrGone
import io.reactivex.android.schedulers.AndroidSchedulers

class OnboardingLocationFragment : OnboardingStepFragment(), UserLocationPresenter.LocationView {
    /**
     * Returned by onSelectClicks; onAttach routes its events to NavigationConsumer(this, 0). All
     * four subjects are hot, so anything emitted before onAttach subscribes is lost.
     */
    val locationSubject: PublishSubject<Any> = PublishSubject.create<Any>()
    val backSubject: PublishSubject<Any> = PublishSubject.create<Any>()
    val permissionSubject: PublishSubject<Boolean> = PublishSubject.create<Boolean>()
    /**
     * Emitted only when the resolution activity returns RESULT_OK, and handed to presenter
     * consumer 3 through onCloseClicks.
     */
    val resultSubject: PublishSubject<Any> = PublishSubject.create<Any>()
    /**
     * Non-null only between createView and onDestroyView; setRefreshing and showRetry dereference
     * it with !!, so they throw if called outside that window.
     */
    var binding: FeatureFlagItemBinding? = null

    lateinit var presenter: UserLocationPresenter

    /**
     * Any snackbar shown with this callback completes the step on dismissal, whether it times out
     * or is swiped away; hideLoading and showContent both use it.
     */
    val snackbarCallback: Snackbar.Callback = object : Snackbar.Callback() {
        override fun onDismissed(view: Snackbar?, event: Int) {
            finish()
        }
    }

    /**
     * Set by finish, reset in onActivityCreated, and returned by validate.
     */
    var finished: Boolean = false

    private val screenLabel: String

    /**
     * Computed once per instance: each string the iterator yields is appended after a "/", so with
     * no elements the name stays "OnboardingLocation".
     */
    init {
        // Append each label part to the screen name, separated by "/"
        val iterator = EmptyIterators.empty()
        var screenLabelBuilder = "OnboardingLocation"
        while (iterator.hasNext()) {
            screenLabelBuilder = screenLabelBuilder + "/" + (iterator.next() as String)
        }
        screenLabel = screenLabelBuilder
    }


    override val screenName: String
        get() = screenLabel

    override fun setRefreshing(refreshing: Boolean) {
        val progressBinding = binding!!

        progressBinding.progressBar.setVisibleOrGone(refreshing)
    }

    override fun showLoading() {
        view?.let {
            // No dismissal callback is passed here, so this snackbar does not complete the step;
            // nothing is shown when the view is gone.
            AppUtilsKt.showSnackbarWithResource(it, R.string.location_not_available_prompt, 0, null, 6)
        }
    }

    override fun hideLoading() {
        view?.let {
            val message = getString(R.string.location_updated_prompt)
            val duration = Snackbar.LENGTH_SHORT
            AppUtilsKt.showSnackbarWithCallback(it, message, duration, snackbarCallback)
        }
    }

    override fun showUserLocation(locationResult: LocationResult) {
        // The cast requires the failure to carry a ResolvableApiException, otherwise a
        // ClassCastException is thrown; the resolution's result comes back to onActivityResult
        // under request code 9543.
        val resolvableException = locationResult.exception as ResolvableApiException
        val pendingIntent = resolvableException.resolution
        val sender = pendingIntent.intentSender
        startIntentSenderForResult(sender, 9543, null, 0, 0, 0, null)
    }

    override fun onSelectClicks(): Observable<Any> {
        return locationSubject
    }

    override fun showContent() {
        view?.let {
            val message = getString(R.string.query_limit_onboarding)
            val duration = Snackbar.LENGTH_LONG
            AppUtilsKt.showSnackbarWithCallback(it, message, duration, snackbarCallback)
        }
    }

    override fun onRetryClicks(): Observable<Any> {
        return backSubject
    }

    override fun showEmptyState() {
        view?.let {
            val message = getString(R.string.location_permission_needed)
            AppUtilsKt.showSnackbar(it, message)
        }
    }

    override fun showMessage(s: String) {
        view?.let {
            val message = s
            AppUtilsKt.showSnackbar(it, message)
        }
    }

    override fun getTitle(): String {
        return getString(R.string.onboarding_location_title)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        presenter.observeLocation()

        // Reset so that a recreated activity starts this step as unfinished again.
        finished = false
    }

    /**
     * While unfinished, pushes an event into backSubject, which onAttach routes to presenter
     * consumer 1 and then NavigationConsumer(this, 1); returning false keeps the host on this step
     * until finish runs.
     */
    override fun validate(): Boolean {
        if (!finished) {
            backSubject.onNext(Any())
        }

        return finished
    }

    /**
     * Marks the step done even when detached, but the host activity is told only while the
     * fragment is added; the tag passed matches getStepTag.
     */
    override fun finish() {
        finished = true

        if (isAdded) {
            val activity = this.activity
            activity.currentStepTag = "OnboardingLocationFragmentRework"
            activity.stepListener.onStepAnswered("OnboardingLocationFragmentRework")
        }
    }

    override fun onLeave() {
        finish()
    }

    override fun onPermissionResults(): Observable<Boolean> {
        return permissionSubject
    }

    override fun onCloseClicks(): Observable<Any> {
        return resultSubject
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup): View {
        val view = inflater.inflate(R.layout.fragment_onboarding_location, container, false)
        // Bind the layout's child views, failing with the id of the first missing one
        var missingId = R.id.badge_image
        val badgeImage = ViewBindings.findChildViewById<ImageView>(view, R.id.badge_image)
        if (badgeImage != null) {
            missingId = R.id.explanationText
            val explanationText = ViewBindings.findChildViewById<TextView>(view, R.id.explanationText)
            if (explanationText != null) {
                missingId = R.id.progress_bar
                val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, R.id.progress_bar)
                if (progressBar != null) {
                    // Bind runs only after all three children are found, and the cast requires the
                    // layout root to be a ConstraintLayout.
                    binding = FeatureFlagItemBinding.bind(view as ConstraintLayout)
                    val binder = binding!!

                    return binder.root
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun isSkippable(): Boolean {
        return true
    }

    fun onSkip() {}

    override fun getButtonTextResId(): Int = R.string.update_location

    override fun getStepTag(): String {
        return "OnboardingLocationFragmentRework"
    }

    /**
     * presenter is lateinit and onAttach reads it, so this must have run before onAttach or an
     * UninitializedPropertyAccessException is thrown.
     */
    override fun injectComponent(component: AppComponent) {
        val appComponent = component as AppComponentImpl

        // DoubleCheck.lazy defers the provider call to the first get and then reuses that
        // instance.
        val presenterViewModelFactory = DoubleCheck.lazy(appComponent.managerAnalyticsProvider)
        managerAnalytics = presenterViewModelFactory

        val analyticsTracker = appComponent.userServiceProvider.get()
        tracker = analyticsTracker

        val mainThreadScheduler = AndroidSchedulers.mainThread()
        mainScheduler = mainThreadScheduler

        val schedulerProvider = SchedulerProvider.provideInstance()
        ioScheduler = schedulerProvider

        val profileRepository = appComponent.sessionManager()
        this.profileRepository = profileRepository

        val authPrefs = appComponent.hba1cPresenter()
        this.preferences = authPrefs

        val analyticsStore = appComponent.remoteConfigReader()
        featureFlags = analyticsStore

        val presenter = UserLocationPresenter(appComponent.userServiceProvider.get(), SchedulerProvider.provideInstance(), AndroidSchedulers.mainThread(), appComponent.sessionManager(), appComponent.infoStoreProvider.get(), appComponent.managerAnalyticsProvider.get(), appComponent.locationTrackerProvider.get())
        this.presenter = presenter
    }

    /**
     * Only request code 9543 is handled; RESULT_OK notifies the presenter, while cancel or any
     * other result shows the prompt and leaves the step unfinished.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 9543) {
            if (resultCode == Activity.RESULT_OK) {
                resultSubject.onNext(Any())
            } else {
                view?.let {
                    AppUtilsKt.showSnackbarWithResource(it, R.string.location_not_available_prompt, 0, null, 6)
                }
            }
        }
    }

    /**
     * Attaches the presenter and logs a page view whose label joins the two enum names. It then
     * subscribes each subject to its handler and registers every subscription with the presenter,
     * with errors only logged.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        val presenter = presenter
        presenter.attach(this)

        presenter.managerAnalytics.trackEvent(EventCategory.GLOBAL, EventAction.PAGEVIEW, EventLabel.ONBOARDING.name + EventLabel.LOCATION.name)

        presenter.addSubscription(onSelectClicks().subscribe(NavigationConsumer(this, 0), { Timber.e(it) }))
        presenter.addSubscription(onRetryClicks().doOnNext(PresenterEventConsumer(presenter, 1)).subscribe(NavigationConsumer(this, 1), { Timber.e(it) }))
        // Consumer 2 sees every permission answer first; true then starts the presenter's location
        // manager, false shows the permission-needed message.
        presenter.addSubscription(onPermissionResults().doOnNext(PresenterEventConsumer(presenter, 2)).subscribe({ if (it) presenter.userLocationManager.start() else showEmptyState() }, { Timber.e(it) }))
        presenter.addSubscription(onCloseClicks().subscribe(PresenterEventConsumer(presenter, 3), { Timber.e(it) }))

        presenter.observeLocation()
    }

    override fun bindViews() {
    }

    override fun onDetach() {
        super.onDetach()

        // Mirrors the attach in onAttach.
        presenter.detach()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Dropped so the destroyed view hierarchy is not held; any later binding!! access throws.
        binding = null
    }

    /**
     * If fine location is already granted, true is emitted at once; otherwise the system dialog is
     * shown and its answer arrives in onRequestPermissionsResult under code 5928.
     */
    override fun showRetry() {
        val binder = binding!!

        if (ContextCompat.checkSelfPermission(binder.root.getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            permissionSubject.onNext(true)
        } else {
            val permissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
            requestPermissions(permissions, 5928)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == 5928) {
            // An empty grantResults array, as from an interrupted request, counts as a denial and
            // emits false.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                permissionSubject.onNext(true)
            } else {
                permissionSubject.onNext(false)
            }
        }
    }
}
