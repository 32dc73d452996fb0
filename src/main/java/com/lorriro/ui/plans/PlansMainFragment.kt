/*
 * Shows a plans screen whose list is driven by one of three presenters, each attached to this
 * fragment as its view and sharing the lanmeTixList RecyclerView. onCreateView checks that the
 * required child views exist and builds the binding. onViewCreated sets up swipe-to-refresh and
 * the list's layout manager. onStart requests the user profile on the I/O scheduler and hands the
 * result to PlansMainHandler. loadContent picks and attaches a presenter and starts its load, and
 * the ListCallback and JourneyView overrides turn loading, empty, error and selection events into
 * spinner, empty-state, header and navigation changes.
 */
package com.lorriro.ui.plans

import app.challenge2.RefreshRunnable
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBindings
import api.ActionPlanService
import api.ApiErrorRecoveryFunction
import api.SchedulerProvider
import api.SingletonProvider
import api.UserService
import app.base3.BaseFragment
import com.allianz.wellness.R
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.lorriro.analytics.enums.EventAction
import com.lorriro.analytics.enums.EventCategory
import com.lorriro.analytics.enums.EventLabel
import com.lorriro.rest.ResponseException
import com.lorriro.rest.model.onboarding.Focus
import com.lorriro.ui.lanmetix.ActionPlanActivity
import com.urbanairship.UAirship
import common.ActionPlansMapper
import com.allianz.wellness.databinding.FragmentPlansMainBinding
import com.lorriro.rest.model.lanmetix.ActionPlan
import dagger.Lazy
import dagger.internal.DoubleCheck
import io.reactivex.Scheduler
import io.reactivex.SingleSource
import io.reactivex.functions.Function
import javax.inject.Provider
import timber.log.Timber
import app.di.AppComponent
import app.di.AppComponentImpl
import app.util.hide
import app.util.show
import app.journey.ActionPlanPresenter
import app.journey.BaseRecyclerPresenter
import app.journey.DynamicPlansConsumer
import app.journey.JourneyListPresenter
import app.journey.JourneyPlanPresenter
import app.journey.JourneyPlanResultConsumer
import app.journey.JourneyView
import app.journey.PlansMainHandler
import app.medication.EmptyIterators
import app.challenge.wall.RefreshListener
import onboarding.OnboardingClickListener
import app.model.SessionManager
import tracking.ScreenTracking
import app.metrics.ViewUtils

/**
 * Shows the user's plans through one of three presenters, chosen in loadContent by the stored
 * profile's journeyFocus. Only the presenter in `presenter` drives the shared lanmeTixList.
 */
class PlansMainFragment : BaseFragment(), BaseRecyclerPresenter.ListCallback, JourneyView {

    /**
     * Wrapped in a DoubleCheck lazy by injectComponent, so the UserService is resolved on the
     * first read of restClientUser and the same instance is returned after that.
     */
    lateinit var hiddenRestClientUser: Lazy<UserService>

    lateinit var restClientProvider: Lazy<ActionPlanService>

    /**
     * The three presenter lazies are read through the getters below, and DoubleCheck caching means
     * detachView and release always act on the instance that was attached.
     */
    lateinit var hiddenLanmeTixPresenter: Lazy<ActionPlanPresenter>

    lateinit var hiddenJourneyPlanPresenter: Lazy<JourneyPlanPresenter>

    lateinit var hiddenJourneyPlanPresenterV2: Lazy<JourneyListPresenter>

    /**
     * Source of the stored profile; loadContent and isSpecialJourneyFocus both force-unwrap it, so
     * calling either with no stored profile throws NullPointerException.
     */
    lateinit var loginManager: SessionManager

    /**
     * The UI and I/O schedulers are used only by onStart's profile request: the request subscribes
     * on hiddenIoScheduler and its results are delivered on hiddenUiScheduler.
     */
    lateinit var hiddenUiScheduler: Lazy<Scheduler>

    lateinit var hiddenIoScheduler: Lazy<Scheduler>

    /**
     * Set in onCreateView and cleared in onDestroyView; methods using binding!! must run only
     * between those calls, while setRefreshing uses a safe call and does nothing when this is
     * null.
     */
    @JvmField
    var binding: FragmentPlansMainBinding? = null

    /**
     * Holds whichever presenter loadContent last attached; it is null before the first load and
     * after onDestroyView, so onViewAttached then does nothing.
     */
    var presenter: BaseRecyclerPresenter? = null

    @JvmField
    var focuses: List<Focus>? = null

    val lanmeTixPresenter: ActionPlanPresenter
        get() = hiddenLanmeTixPresenter.get()

    val journeyPlanPresenter: JourneyPlanPresenter
        get() = hiddenJourneyPlanPresenter.get()

    val journeyPlanPresenterV2: JourneyListPresenter
        get() = hiddenJourneyPlanPresenterV2.get()

    val restClientUser: UserService
        get() = hiddenRestClientUser.get()

    val uiScheduler: Scheduler
        get() = hiddenUiScheduler.get()

    val ioScheduler: Scheduler
        get() = hiddenIoScheduler.get()

    /**
     * Re-reads the stored profile on every call, so the result follows profile changes.
     * TextUtils.equals returns false for a null focus, so null gives false; for example "diabetes"
     * gives true and "prediabetes" gives false.
     */
    val isSpecialJourneyFocus: Boolean
        get() {
            val journeyFocus = loginManager.getStoredProfile()!!.journeyFocus
            return TextUtils.equals(journeyFocus, "prediabetes-v2") ||
                    TextUtils.equals(journeyFocus, "diabetes") ||
                    TextUtils.equals(journeyFocus, "quit-smoking") ||
                    TextUtils.equals(journeyFocus, "stress-management-v2")
        }

    /**
     * For an action, opens ActionPlanActivity with the plan id and a screen extra of 2; otherwise
     * it uses the activity's createIntent factory with only the id.
     */
    override fun setFocusSelected(actionPlanId: String?, isAction: Boolean) {
        if (isAction) {
            startActivity(
                Intent(context, ActionPlanActivity::class.java)
                    .putExtra("actionPlanId", actionPlanId)
                    .putExtra("screen", 2)
            )
        } else {
            startActivity(ActionPlanActivity.createIntent(context, actionPlanId))
        }
    }

    /**
     * Opens habit progress for habitId and logs a YOURPLAN click whose label is the YOUR_PROGRESS
     * label text followed directly by the id, with no separator.
     */
    override fun showMessage(habitId: String) {

        startActivity(
            Intent(context, HabitProgressActivity::class.java).putExtra(
                "key_habit_id",
                habitId
            )
        )

        managerAnalytics.get().trackEvent(
            EventCategory.YOURPLAN,
            EventAction.CLICK,
            EventLabel.YOUR_PROGRESS.toString() + habitId
        )
    }

    /**
     * Branches are checked in order: "prediabetes" or "pregnancy" use journeyPlanPresenter, the
     * four isSpecialJourneyFocus values use journeyPlanPresenterV2, and anything else, null
     * included, uses lanmeTixPresenter. For example, "stress-management-v2" takes the second
     * branch. A branch rewires the list only when its presenter is not yet attached, so a repeat
     * call just reloads.
     */
    fun loadContent() {
        val journeyFocus = loginManager.getStoredProfile()!!.journeyFocus

        if (TextUtils.equals(journeyFocus, "prediabetes") || TextUtils.equals(journeyFocus, "pregnancy")) {
            if (!journeyPlanPresenter.isAttached) {
                // Detach any other presenter
                lanmeTixPresenter.detachView()
                journeyPlanPresenterV2.detachView()
                presenter = journeyPlanPresenter
                val journeyPresenter = journeyPlanPresenter
                journeyPresenter.attachView(this)
                // The safe call skips setting the adapter when the presenter has no recyclerView
                // yet.
                journeyPresenter.recyclerView?.adapter = journeyPresenter.adapter
            }
            val journeyPresenter = journeyPlanPresenter
            Timber.i("load() called with: [No Params]")
            // Loading is switched on before subscribing. JourneyPlanResultConsumer kinds 0 and 1
            // are the success and error handlers, and the request runs on the presenter's I/O
            // scheduler with results on its UI scheduler.
            journeyPresenter.setLoading(true)
            journeyPresenter.addDisposable(
                journeyPresenter.repository.getJourneyPlans()
                    .subscribeOn(journeyPresenter.ioScheduler)
                    .observeOn(journeyPresenter.uiScheduler)
                    .subscribe(JourneyPlanResultConsumer(journeyPresenter, 0), JourneyPlanResultConsumer(journeyPresenter, 1))
            )
        } else if (isSpecialJourneyFocus) {
            if (!journeyPlanPresenterV2.isAttached) {
                // Detach any other presenter
                lanmeTixPresenter.detachView()
                journeyPlanPresenter.detachView()
                presenter = journeyPlanPresenterV2
                val journeyListPresenter = journeyPlanPresenterV2
                journeyListPresenter.attachView(this)
                journeyListPresenter.recyclerView?.adapter = journeyListPresenter.adapter
            }
            // This branch hands the whole request to loadJourneyInfo and sets no loading flag
            // here.
            journeyPlanPresenterV2.loadJourneyInfo()
        } else {
            // The header is set before the attach check, so this branch shows header_title and
            // header_description on every load, not only the first.
            showItem(R.string.header_title, resources.getString(R.string.header_description))
            if (!lanmeTixPresenter.isAttached) {
                // Detach any other presenter
                journeyPlanPresenter.detachView()
                journeyPlanPresenterV2.detachView()
                presenter = lanmeTixPresenter
                val actionPresenter = lanmeTixPresenter
                actionPresenter.attachView(this)
                actionPresenter.recyclerView?.adapter = actionPresenter.adapter
            }
            val actionPresenter = lanmeTixPresenter
            val restClient = actionPresenter.repository.restClient
            // Extracts the results list from the response. On failure, ApiErrorRecoveryFunction,
            // built with the rest client and 7, supplies the fallback source. The Single becomes a
            // Flowable so the mapper and consumers below can chain on it.
            val plansFlowable = restClient.api.getDynamicLanmeTix()
                .map { it.results }
                .onErrorResumeNext(ApiErrorRecoveryFunction(restClient, 7) as Function<Throwable, SingleSource<List<ActionPlan>>>)
                .toFlowable()
            // observeOn comes before map, so ActionPlansMapper runs on observeScheduler, while the
            // request itself subscribes on subscribeScheduler.
            val mappedPlans = plansFlowable.subscribeOn(actionPresenter.subscribeScheduler).observeOn(actionPresenter.observeScheduler)
                .map(ActionPlansMapper(actionPresenter))
            // DynamicPlansConsumer kind 0 runs at subscription, kind 1 receives mapped plans and
            // kind 2 receives errors. doFinally turns loading off after completion, after an error
            // or on disposal.
            val subscribedPlans = mappedPlans.doOnSubscribe(DynamicPlansConsumer(actionPresenter, 0))
            actionPresenter.addDisposable(
                subscribedPlans.doFinally { actionPresenter.setLoading(false) }
                    .subscribe(DynamicPlansConsumer(actionPresenter, 1), DynamicPlansConsumer(actionPresenter, 2))
            )
        }

    }

    /**
     * Clears the fragment's subscriptions, including onStart's profile request, then releases all
     * three presenters whether or not they were attached. Reading each getter here builds any
     * presenter not built before.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        disposable.clear()
        // Detach Presenters - clear up references
        lanmeTixPresenter.release()
        journeyPlanPresenter.release()
        journeyPlanPresenterV2.release()
        presenter = null
        binding = null
    }

    /**
     * The cast means any AppComponent other than AppComponentImpl throws ClassCastException.
     * modelManager and loginManager are fetched at once, while the services, presenters and
     * schedulers are wrapped in DoubleCheck lazies and built on first read.
     */
    override fun injectComponent(component: AppComponent) {
        val appComponent = component as AppComponentImpl
        modelManager = appComponent.infoStoreProvider.get()
        managerAnalytics = DoubleCheck.lazy(appComponent.managerAnalyticsProvider)
        hiddenRestClientUser = DoubleCheck.lazy(appComponent.userServiceProvider)
        restClientProvider = DoubleCheck.lazy(appComponent.actionPlanServiceProvider)
        hiddenLanmeTixPresenter = DoubleCheck.lazy(appComponent.actionPlanPresenterProvider)
        hiddenJourneyPlanPresenter = DoubleCheck.lazy(appComponent.journeyPlanPresenterProvider)
        hiddenJourneyPlanPresenterV2 = DoubleCheck.lazy(appComponent.journeyListPresenterProvider)
        loginManager = appComponent.sessionManager()
        // The first singleton provider backs uiScheduler and the second backs ioScheduler, each
        // cast to Provider<Scheduler>.
        hiddenUiScheduler = DoubleCheck.lazy(SingletonProvider.InstanceHolder.INSTANCE as Provider<Scheduler>)
        hiddenIoScheduler = DoubleCheck.lazy(SchedulerProvider.InstanceHolder.INSTANCE as Provider<Scheduler>)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_plans_main, container, false)
        // Each lookup below acts as a presence check before bind: a missing child throws
        // NullPointerException with that id's resource name.
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        val actionPlanSubtitle = ViewBindings.findChildViewById<TextView>(view, R.id.actionPlanSubtitle)
            ?: missingView(R.id.actionPlanSubtitle)
        val lanmeTixList = ViewBindings.findChildViewById<RecyclerView>(view, R.id.lanmeTixList)
            ?: missingView(R.id.lanmeTixList)
        val appBarLayout = ViewBindings.findChildViewById<AppBarLayout>(view, R.id.app_bar_layout)
            ?: missingView(R.id.app_bar_layout)
        val collapsingToolbarLayout =
            ViewBindings.findChildViewById<CollapsingToolbarLayout>(view, R.id.collapsing_toolbar_layout)
                ?: missingView(R.id.collapsing_toolbar_layout)
        val emptyStateButtonStart = ViewBindings.findChildViewById<Button>(view, R.id.empty_state_button_start)
            ?: missingView(R.id.empty_state_button_start)
        val emptyStateContainer = ViewBindings.findChildViewById<LinearLayout>(view, R.id.empty_state_container)
            ?: missingView(R.id.empty_state_container)
        val emptyStateImage = ViewBindings.findChildViewById<ImageView>(view, R.id.empty_state_image)
            ?: missingView(R.id.empty_state_image)
        val emptyStateSubtitle = ViewBindings.findChildViewById<TextView>(view, R.id.empty_state_subtitle)
            ?: missingView(R.id.empty_state_subtitle)
        val scrollView = ViewBindings.findChildViewById<NestedScrollView>(view, R.id.scrollView)
            ?: missingView(R.id.scrollView)
        val swipeRefreshLayout = ViewBindings.findChildViewById<SwipeRefreshLayout>(view, R.id.swipeRefreshLayout)
            ?: missingView(R.id.swipeRefreshLayout)
        val toolbar = ViewBindings.findChildViewById<Toolbar>(view, R.id.toolbar)
            ?: missingView(R.id.toolbar)
        binding = FragmentPlansMainBinding.bind(view)
        return view
    }

    override fun onViewAttached() {
        // RecyclerView set up happens on attach to presenter
        presenter?.setup(null, binding!!.lanmeTixList, this)
    }

    /**
     * Requests the spinner at once, before any load starts. The list gets a vertical
     * LinearLayoutManager, and setHasFixedSize(false) lets its size change with its content.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        ViewUtils.setSpinnerColors(binding!!.swipeRefreshLayout)
        binding!!.swipeRefreshLayout.setOnRefreshListener(RefreshListener(this))
        setRefreshing(true)

        val layoutManager = LinearLayoutManager(context)
        binding!!.lanmeTixList.layoutManager = layoutManager
        binding!!.lanmeTixList.setHasFixedSize(false)

        // Logs the value returned by ScreenTracking.trackScreen for the ActionPlanList screen at
        // debug level.
        Timber.d(ScreenTracking.trackScreen(UAirship.shared().analytics, "ActionPlanList", "tracked: ", "ActionPlanList"))
    }

    /**
     * Runs on every start, so the profile is fetched again each time. PlansMainHandler kind 0
     * receives the profile and kind 1 the error, and the subscription is cleared in onDestroyView.
     */
    override fun onStart() {
        super.onStart()

        disposable.add(
            restClientUser.getUserProfile()
                .subscribeOn(ioScheduler)
                .observeOn(uiScheduler)
                .subscribe(PlansMainHandler(this, 0), PlansMainHandler(this, 1))
        )
    }

    /**
     * Stops the spinner before showError3, so an error does not leave the refresh indicator
     * running.
     */
    override fun onError(message: ResponseException) {
        setRefreshing(false)
        showError3(message)
    }

    /**
     * Posting a RefreshRunnable defers the change to the layout's message queue instead of
     * applying it in this call. With no binding, the request is dropped.
     */
    fun setRefreshing(isRefreshing: Boolean) {
        binding?.swipeRefreshLayout?.run {
            post(RefreshRunnable(this@PlansMainFragment, isRefreshing))
        }
    }

    override fun onLoadingChanged(isLoading: Boolean) {
        setRefreshing(isLoading)
    }

    /**
     * Despite the name, this shows the list: it hides the empty state, shows the refresh layout
     * and replays the list's layout animation.
     */
    override fun onEmpty() {
        binding!!.emptyStateContainer.hide()
        binding!!.swipeRefreshLayout.show()
        binding!!.lanmeTixList.scheduleLayoutAnimation()
    }

    /**
     * Does the opposite of onEmpty. For example, focus "quit-smoking" gives set_up_action_plan
     * with mimedor_final_button, while "prediabetes" gives navigation_plans with start_new_plan.
     * requireContext throws if the fragment is detached.
     */
    override fun showEmpty() {
        binding!!.emptyStateContainer.show()
        binding!!.swipeRefreshLayout.hide()
        val context = requireContext()
        val drawable = ContextCompat.getDrawable(context, R.drawable.empty_state_plan)
        binding!!.emptyStateButtonStart.setOnClickListener(OnboardingClickListener(this))
        binding!!.emptyStateImage.setImageDrawable(drawable)
        if (isSpecialJourneyFocus) {
            showItem(R.string.set_up_action_plan, resources.getString(R.string.set_up_action_plan_subtitle))
            binding!!.emptyStateButtonStart.text = getString(R.string.mimedor_final_button)
        } else {
            showItem(R.string.navigation_plans, getString(R.string.navigation_plans_subtitle))
            binding!!.emptyStateButtonStart.text = getString(R.string.start_new_plan)
        }
    }

    /**
     * Shared by loadContent's generic branch and showEmpty to set the toolbar title and the
     * subtitle under it.
     */
    override fun showItem(titleRes: Int, subtitleText: String?) {
        binding!!.toolbar.setTitle(titleRes)
        binding!!.actionPlanSubtitle.text = subtitleText
    }

    /**
     * Each part p turns the name into name/p, so parts "a" then "b" give "Plans/a/b" and no parts
     * leave "Plans". Every part is cast to String, so a part of any other type throws
     * ClassCastException.
     */
    override val screenName: String get() {
        // Joins the screen name with any further label parts
        val labelParts = EmptyIterators.empty()
        var screenName = "Plans"
        while (labelParts.hasNext()) {
            screenName = "$screenName/${labelParts.next() as String}"
        }
        return screenName
    }

    /** The empty state's start button (OnboardingClickListener kind 3) sets up a plan on a journey focus only. */
    fun canSetUpActionPlan() = isSpecialJourneyFocus

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
