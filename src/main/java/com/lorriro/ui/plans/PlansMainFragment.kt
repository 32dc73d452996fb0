package com.lorriro.ui.plans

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
import api.IoSchedulerFactory
import api.UiSchedulerFactory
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
import app.challenge2.RefreshRunnable
import databinding.FragmentPlansMainBinding
import di.LanmeTixFinallyAction
import di.AppComponent
import app.di.AppComponentImpl
import extensions.hide
import extensions.show
import io.reactivex.internal.operators.flowable.FlowableDoFinally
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
import util.ApiCallTransformers
import tracking.ScreenTracking
import app.metrics.ViewUtils

/**
 * Shows the user's plans through one of three presenters, chosen in loadContent by the stored
 * profile's journeyFocus. Only the presenter in `presenter` drives the shared lanmeTixList.
 */
class PlansMainFragment : BaseFragment(), BaseRecyclerPresenter.ListCallback, JourneyView {

    lateinit var hiddenRestClientUser: wj.a_2<UserService>

    lateinit var restClientProvider: wj.a_2<ActionPlanService>

    lateinit var hiddenLanmeTixPresenter: wj.a_2<ActionPlanPresenter>

    lateinit var hiddenJourneyPlanPresenter: wj.a_2<JourneyPlanPresenter>

    lateinit var hiddenJourneyPlanPresenterV2: wj.a_2<JourneyListPresenter>

    lateinit var loginManager: SessionManager

    lateinit var hiddenUiScheduler: wj.a_2<ik.p_2>

    lateinit var hiddenIoScheduler: wj.a_2<ik.p_2>

    var binding: FragmentPlansMainBinding? = null

    var presenter: BaseRecyclerPresenter? = null

    var focuses: List<Focus>? = null

    val lanmeTixPresenter: ActionPlanPresenter
        get() = hiddenLanmeTixPresenter.get()

    val journeyPlanPresenter: JourneyPlanPresenter
        get() = hiddenJourneyPlanPresenter.get()

    val journeyPlanPresenterV2: JourneyListPresenter
        get() = hiddenJourneyPlanPresenterV2.get()

    val restClientUser: UserService
        get() = hiddenRestClientUser.get()

    val uiScheduler: ik.p_2
        get() = hiddenUiScheduler.get()

    val ioScheduler: ik.p_2
        get() = hiddenIoScheduler.get()

    /**
     * True only for these four exact focus values. It also picks the empty-state texts, so
     * "prediabetes" and "pregnancy" get the generic ones. Throws if no profile is stored.
     */
    val isSpecialJourneyFocus: Boolean
        get() {
            val journeyFocus = loginManager.storedProfile!!.journeyFocus
            return TextUtils.equals(journeyFocus, "prediabetes-v2") ||
                    TextUtils.equals(journeyFocus, "diabetes") ||
                    TextUtils.equals(journeyFocus, "quit-smoking") ||
                    TextUtils.equals(journeyFocus, "stress-management-v2")
        }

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

    override fun showMessage(habitId: String) {

        startActivity(
            Intent(context, HabitProgressActivity::class.java).putExtra(
                "key_habit_id",
                habitId
            )
        )

        // The habit id is appended to the label with no separator.
        managerAnalytics.get().trackEvent(
            EventCategory.YOURPLAN,
            EventAction.CLICK,
            EventLabel.YOUR_PROGRESS.toString() + habitId
        )
    }

    /**
     * Routing uses exact string matches. "prediabetes" and "pregnancy" go to journeyPlanPresenter,
     * and "prediabetes-v2" does not match them, so it reaches the V2 branch. Any other focus,
     * including null, falls through to action plans. The stored profile must exist, or the !!
     * throws.
     */
    fun loadContent() {
        val journeyFocus = loginManager.storedProfile!!.journeyFocus

        if (TextUtils.equals(journeyFocus, "prediabetes") || TextUtils.equals(journeyFocus, "pregnancy")) {
            // Attach only once. The other presenters are detached first so two presenters never
            // drive the same RecyclerView. `presenter` is updated so onViewAttached sets up the
            // one now in use.
            if (!journeyPlanPresenter.isAttached) {
                // Detach any other presenter
                lanmeTixPresenter.detachView()
                journeyPlanPresenterV2.detachView()
                presenter = journeyPlanPresenter
                val journeyPresenter = journeyPlanPresenter
                journeyPresenter.attachView(this)
                // The RecyclerView is shared, so the adapter is swapped to this presenter's own
                // each time it takes over.
                journeyPresenter.recyclerView?.adapter = journeyPresenter.adapter
            }
            val journeyPresenter = journeyPlanPresenter
            tm.a_2.g("load() called with: [No Params]")
            // Loading is shown before the request starts, so the result and error consumers are
            // the ones expected to end it.
            journeyPresenter.showLoading(true)
            // The subscription is kept in the presenter's disposables, so release() in
            // onDestroyView ends it.
            journeyPresenter.addDisposable(
                journeyPresenter.repository.loadJourneyPlan()
                    .k(journeyPresenter.ioScheduler)
                    .c(journeyPresenter.uiScheduler)
                    .g(JourneyPlanResultConsumer(journeyPresenter, 0), JourneyPlanResultConsumer(journeyPresenter, 1))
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
            journeyPlanPresenterV2.loadJourneyInfo()
        } else {
            // The action-plan header is set on every load, before the list arrives. A later
            // showEmpty may replace it.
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
            val disposables = actionPresenter.disposables as lk.a_2
            val restClient = actionPresenter.repository.restClient
            val plansFlowable = restClient.api.listDynamicLanmeTix()
                .k(ApiCallTransformers.DEFAULT)
                .m(ApiErrorRecoveryFunction(restClient, 7))
                .q()
            val mappedPlans = sk.d_2(
                plansFlowable.k(actionPresenter.ioScheduler).c(actionPresenter.uiScheduler),
                ActionPlansMapper(actionPresenter)
            )
            val subscribedPlans = sk.b_2(mappedPlans, DynamicPlansConsumer(actionPresenter, 0), ok.a_2.f, ok.a_2.c)
            disposables.b(
                FlowableDoFinally(subscribedPlans, LanmeTixFinallyAction(actionPresenter))
                    .g(DynamicPlansConsumer(actionPresenter, 1), DynamicPlansConsumer(actionPresenter, 2))
            )
        }

    }

    /**
     * Fragment subscriptions are cleared before the presenters are released. Binding is nulled, so
     * any later binding!! call here throws.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        disposable.c()
        // Detach Presenters - clear up references
        lanmeTixPresenter.release()
        journeyPlanPresenter.release()
        journeyPlanPresenterV2.release()
        presenter = null
        binding = null
    }

    /**
     * Only an AppComponentImpl is accepted; any other AppComponent makes the cast throw
     * ClassCastException.
     */
    override fun injectComponent(component: AppComponent) {
        val appComponent = component as AppComponentImpl
        baseDependency = appComponent.baseDependencyProvider.get()
        managerAnalytics = xj.a_2.a(appComponent.managerAnalyticsProvider)
        hiddenRestClientUser = xj.a_2.a(appComponent.restClientUserProvider)
        restClientProvider = xj.a_2.a(appComponent.actionPlanServiceProvider)
        hiddenLanmeTixPresenter = xj.a_2.a(appComponent.lanmeTixPresenterProvider)
        hiddenJourneyPlanPresenter = xj.a_2.a(appComponent.journeyPlanPresenterProvider)
        hiddenJourneyPlanPresenterV2 = xj.a_2.a(appComponent.journeyPlanPresenterV2Provider)
        loginManager = appComponent.sessionManager()
        hiddenUiScheduler = xj.a_2.a(UiSchedulerFactory.InstanceHolder.INSTANCE)
        hiddenIoScheduler = xj.a_2.a(IoSchedulerFactory.InstanceHolder.INSTANCE)
    }

    /**
     * Every listed child is required. A missing one throws NullPointerException naming its
     * resource, and the root must be a CoordinatorLayout or the cast throws.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_plans_main, container, false)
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
        binding = FragmentPlansMainBinding(
            view as CoordinatorLayout,
            actionPlanSubtitle,
            lanmeTixList,
            appBarLayout,
            collapsingToolbarLayout,
            emptyStateButtonStart,
            emptyStateContainer,
            emptyStateImage,
            emptyStateSubtitle,
            scrollView,
            swipeRefreshLayout,
            toolbar
        )
        return view
    }

    /**
     * Does nothing until loadContent has picked a presenter. Needs the binding, so it must run
     * after onCreateView.
     */
    override fun onViewAttached() {
        // RecyclerView set up happens on attach to presenter
        presenter?.setup(null, binding!!.lanmeTixList, this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        ViewUtils.setSpinnerColors(binding!!.swipeRefreshLayout)
        binding!!.swipeRefreshLayout.setOnRefreshListener(RefreshListener(this))
        // The spinner shows at once and is expected to stop through onLoadingChanged or onError.
        setRefreshing(true)

        val layoutManager = LinearLayoutManager(context)
        binding!!.lanmeTixList.layoutManager = layoutManager
        // The list's size changes with its contents, so it is not fixed.
        binding!!.lanmeTixList.setHasFixedSize(false)

        tm.a_2.a(ScreenTracking.trackScreen(UAirship.shared().analytics, "ActionPlanList", "tracked: ", "ActionPlanList"))
    }

    /**
     * The profile is fetched on every start. The subscription goes into the fragment's disposable,
     * which onDestroyView clears.
     */
    override fun onStart() {
        super.onStart()

        disposable.b(
            restClientUser.userProfile
                .p(ioScheduler)
                .l(uiScheduler)
                .n(PlansMainHandler(this, 0), PlansMainHandler(this, 1))
        )
    }

    override fun onError(message: ResponseException) {
        setRefreshing(false)
        showError3(message)
    }

    /**
     * Posted to the layout's queue rather than set directly. Does nothing once the binding is
     * gone.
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
     * Hides the empty state and shows the list, then replays the list's layout animation.
     */
    override fun onEmpty() {
        binding!!.emptyStateContainer.hide()
        binding!!.swipeRefreshLayout.show()
        binding!!.lanmeTixList.scheduleLayoutAnimation()
    }

    /**
     * requireContext throws if the fragment is no longer attached.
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

    override fun showItem(titleRes: Int, subtitleText: String?) {
        binding!!.toolbar.setTitle(titleRes)
        binding!!.actionPlanSubtitle.text = subtitleText
    }

    /**
     * Each label part is added after a slash. For example, parts "a" and "b" give "Plans/a/b", and
     * no parts give "Plans".
     */
    override fun getScreenName(): String {
        // Joins the screen name with any further label parts
        val labelParts = EmptyIterators.empty()
        var screenName = "Plans"
        while (labelParts.hasNext()) {
            screenName = "$screenName/${labelParts.next() as String}"
        }
        return screenName
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
