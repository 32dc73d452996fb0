package com.lorriro.feature.challenge.detail

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import androidx.viewbinding.ViewBindings
import app.challenge.ChallengeStepFunction
import app.challenge.ErrorReporter
import app.challenge2.ChallengeActionConsumer
import app.challenge2.ChallengeClickListener
import app.challenge2.ChallengeCompetitionPresenter
import app.challenge2.ChallengeErrorLogger
import app.challenge2.ChallengeFragmentArgs
import app.challenge2.ChallengeInfoErrorLogger
import app.challenge2.JoinChallengeConsumer
import app.challenge2.ResultConsumer
import app.challenge2.TrackerSnackbarCallback
import com.allianz.wellness.R
import com.google.android.material.snackbar.Snackbar
import com.lorriro.LorriroApp
import com.lorriro.analytics.ScreenNames
import com.lorriro.feature.challenge.detail.individual.IndividualChallengeView
import com.lorriro.feature.challenge.detail.pendingjoined.PendingJoinedChallengeView
import com.lorriro.feature.challenge.detail.pendingnotjoined.PendingChallengeView
import com.lorriro.feature.challenge.detail.team.TeamChallengeView
import com.lorriro.feature.challenge.detail.teamvs.countdown.PendingTeamVsChallengeView
import com.lorriro.feature.challenge.detail.teamvs.notjoined.TeamVsChallengeView
import com.lorriro.feature.challenge.detail.teamvs.selection.SelectTeamActivity
import com.lorriro.feature.challenge.detail.teamvsteam.TeamVsTeamChallengeView
import com.lorriro.feature.tracker.list.TrackerListActivity
import com.lorriro.rest.model.challenges.Competition
import com.urbanairship.UAirship
import com.allianz.wellness.databinding.FragmentChallengeBinding
import app.metrics.DialogUtil
import app.metrics.ShareHelper
import app.di.AppComponentImpl
import app.di.DependencyModule
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import logging.Logger
import androidx.core.view.MenuItemCompat as MenuItemHelper
import api.SchedulerProvider
import actionplan.progress.AppUtilsKt as AppUtils
import app.rx.extensions.ViewClicks
import java.util.ArrayList

/**
 * Bridges the presenter and Android. Outgoing user actions are PublishSubjects, which only reach
 * subscribers present when they emit, so taps made before onViewCreated subscribes are lost.
 */
class ChallengeFragment : Fragment(), ChallengeCompetitionPresenter.CompetitionView {

    /**
     * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var presenter: ChallengeCompetitionPresenter
    /**
     * Collects every subscription made in onViewCreated; clear() in onDestroyView disposes them
     * but keeps the container reusable when the view is recreated.
     */
    private val viewDisposables = CompositeDisposable()
    /**
     * Non-null only while the view exists; every binding!! outside that window throws a
     * NullPointerException.
     */
    var binding: FragmentChallengeBinding? = null
    val shareClicks: PublishSubject<Any> = PublishSubject.create()
    var challengeId: String? = null
    val rulesClicks: PublishSubject<Any> = PublishSubject.create()
    @JvmField val viewTrackersClicks: PublishSubject<Any> = PublishSubject.create()
    val deleteClicks: PublishSubject<Any> = PublishSubject.create()
    val dialogConfirmClicks: PublishSubject<Any> = PublishSubject.create()
    val joinClicks: PublishSubject<Any> = PublishSubject.create()
    val removeClicks: PublishSubject<Any> = PublishSubject.create()
    @JvmField val leaveClicks: PublishSubject<Any> = PublishSubject.create()
    /**
     * Menu visibility flags, read in onCreateOptionsMenu; their setters invalidate the menu so the
     * flags take effect.
     */
    private var canShare = false
    private var canViewRules = false
    var canDelete = false
    /**
     * Built in onViewCreated before hideBottomBar first reads it; calling hideBottomBar earlier
     * would throw.
     */
    lateinit var noTrackerSnackBar: Snackbar
    /**
     * The three view fields are set by their show* methods and cleared by showLoading, so
     * onActivityResult reaches only the view currently displayed.
     */
    var pendingTeamVsView: PendingTeamVsChallengeView? = null
    var teamView: TeamChallengeView? = null
    var teamVsTeamView: TeamVsTeamChallengeView? = null

    /**
     * Lazy delegate, evaluated only when the arguments bundle has no "key_challenge_id".
     */
    private val navArgs by navArgs<ChallengeFragmentArgs>()

    /**
     * Checks each required view in nesting order, updating missingId (or trackerMissingId inside
     * the tracker panel) before each lookup, so the exception names the first view that is absent.
     * If retryContainer is missing, missingId still holds R.id.retryContainer when the final throw
     * runs.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated with no parent, so the root's layout_ attributes are not resolved against the
        // container.
        val itemView: View = inflater.inflate(R.layout.fragment_challenge, null, false)
        var missingId = R.id.loadingIndicator
        val loadingIndicator = ViewBindings.findChildViewById<ProgressBar>(itemView, R.id.loadingIndicator)
        if (loadingIndicator != null) {
            val mainContainer = itemView as FrameLayout
            missingId = R.id.retryContainer
            val retryView = ViewBindings.findChildViewById<View>(itemView, R.id.retryContainer)
            if (retryView != null) {
                missingId = R.id.selectTeamConnectTracker
                val trackerView = ViewBindings.findChildViewById<View>(itemView, R.id.selectTeamConnectTracker)
                if (trackerView != null) {
                    // Missing views inside the tracker panel are reported against the panel's resources
                    var trackerMissingId = R.id.closeButton
                    val closeButton = ViewBindings.findChildViewById<ImageButton>(trackerView, R.id.closeButton)
                    if (closeButton != null) {
                        trackerMissingId = R.id.connectTrackerButton
                        val connectTrackerButton =
                            ViewBindings.findChildViewById<Button>(trackerView, R.id.connectTrackerButton)
                        if (connectTrackerButton != null) {
                            trackerMissingId = R.id.description
                            val description = ViewBindings.findChildViewById<TextView>(trackerView, R.id.description)
                            if (description != null) {
                                trackerMissingId = R.id.title
                                val title = ViewBindings.findChildViewById<TextView>(trackerView, R.id.title)
                                if (title != null) {
                                    missingId = R.id.viewContainer
                                    val viewContainer =
                                        ViewBindings.findChildViewById<FrameLayout>(itemView, R.id.viewContainer)
                                    if (viewContainer != null) {
                                        // Binding happens only after every required view has been
                                        // found.
                                        binding = FragmentChallengeBinding.bind(itemView)
                                        return binding!!.root
                                    }
                                    throw NullPointerException(
                                        "Missing required view with ID: " + itemView.resources.getResourceName(missingId)
                                    )
                                }
                            }
                        }
                    }
                    // Reached when closeButton, connectTrackerButton, description or title is
                    // missing; e.g. a missing description leaves trackerMissingId at
                    // R.id.description, resolved through the panel's resources.
                    throw NullPointerException(
                        "Missing required view with ID: " + trackerView.resources.getResourceName(trackerMissingId)
                    )
                }
            }
        }
        // Reached when loadingIndicator, retryContainer or selectTeamConnectTracker is missing.
        throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(missingId))
    }

    /**
     * Runs before onViewCreated, which depends on the presenter built here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The cast requires the app component to be AppComponentImpl, otherwise a
        // ClassCastException is thrown.
        val appComponent = LorriroApp.instance.component as AppComponentImpl
        presenter = ChallengeCompetitionPresenter(
            appComponent.challengeServiceProvider.get(),
            appComponent.configurationPreferencesProvider.get(),
            appComponent.remoteConfigReader(),
            appComponent.endpointSelectorProvider.get(),
            SchedulerProvider.provideInstance(),
            AndroidSchedulers.mainThread(),
            appComponent.managerAnalyticsProvider.get(),
            appComponent.configurationPreferences(),
            DependencyModule.provideClockHolder(appComponent.appModule)
        )

        // Without this, onCreateOptionsMenu would not be called.
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // An explicit bundle value takes precedence over the navigation argument.
        challengeId = arguments?.getString("key_challenge_id") ?: navArgs.keyChallengeId

        // LENGTH_INDEFINITE keeps the snackbar up until hideBottomBar or the user dismisses it.
        noTrackerSnackBar = Snackbar.make(
            binding!!.mainContainer,
            R.string.challenge_tracker_missing,
            Snackbar.LENGTH_INDEFINITE
        ).also { snackbar ->
            snackbar.addCallback(TrackerSnackbarCallback(this))
        }
        noTrackerSnackBar.setAction(R.string.connect_a_tracker, ChallengeClickListener(this, 2))
        binding!!.selectTeamConnectTracker.connectTrackerButton.setOnClickListener(ChallengeClickListener(this, 0))
        binding!!.selectTeamConnectTracker.closeButton.setOnClickListener(ChallengeClickListener(this, 1))

        // With no id the host activity finishes and the method returns before the presenter is
        // attached, so no stream is subscribed.
        val id = challengeId
        if (id == null) {
            Logger.log("Challenge id is null!")
            (requireActivity() as AppCompatActivity).finish()
            return
        }

        // The presenter is attached and given the id before refreshCompetition runs.
        // hideBottomBar(false) takes the non-animated branch, so the tracker panel starts
        // INVISIBLE.
        val presenter = presenterValue
        presenter.attach(this)
        presenter.challengeId = id
        this.hideBottomBar(false)
        presenter.refreshCompetition(this, id)
        this.setCanShare(presenter.configuration.isShareEnabled)
        // Each subscription goes both to the presenter and to viewDisposables, so onDestroyView
        // ends it whatever the presenter does.
        presenter.addSubscription(
            shareClicks().subscribe(
                ChallengeActionConsumer(presenter, id, this, 3),
                ErrorReporter.shareChallengeError
            ).also { viewDisposables.add(it) }
        )
        presenter.addSubscription(
            deleteClicks().subscribe(ResultConsumer(this, 2), ChallengeErrorLogger.CONFIRM_LEAVE).also { viewDisposables.add(it) }
        )
        // leaveChallenge runs on the background scheduler and its result is handled on the main
        // thread. An error terminates this chain, so later confirmations are ignored until the
        // view is recreated.
        presenter.addSubscription(
            dialogConfirmClicks()
                .subscribeOn(presenter.backgroundScheduler)
                .observeOn(presenter.backgroundScheduler)
                .flatMap { presenter.leaveChallenge(id) }
                .observeOn(presenter.mainThreadScheduler)
                .subscribe(ChallengeActionConsumer(id, presenter, this), ResultConsumer(this, 1))
                .also { viewDisposables.add(it) }
        )
        // connectTrackerClicks emits taps on the retry container's retry button.
        presenter.addSubscription(
            connectTrackerClicks().subscribe(
                ChallengeActionConsumer(presenter, this, id, 0),
                ChallengeInfoErrorLogger.RETRY
            ).also { viewDisposables.add(it) }
        )
        presenter.addSubscription(
            joinClicks().subscribe(ChallengeActionConsumer(presenter, this, id, 1), ErrorReporter.refreshChallengeError)
                .also { viewDisposables.add(it) }
        )
        presenter.addSubscription(
            leaveClicks().subscribe(ChallengeActionConsumer(presenter, id, this, 2), ChallengeErrorLogger.LOGGER_GENERIC_1)
                .also { viewDisposables.add(it) }
        )
        // trackerCountStream comes from the host activity, which therefore has to be a
        // ChallengeActivity.
        presenter.addSubscription(
            trackerCountStream().subscribe(ResultConsumer(this, 0), ChallengeInfoErrorLogger.LOGGER_GENERIC_0)
                .also { viewDisposables.add(it) }
        )

        // The screen view is reported only after all streams are wired and the id check has
        // passed.
        val screenName = ScreenNames.Challenges.DETAIL.property
        UAirship.shared().analytics.trackScreen(screenName)
        Logger.log("tracked: $screenName")
    }

    /**
     * action_view_trackers keeps the visibility declared in the menu resource; the other three
     * items follow the flags set through setCanShare, setCanViewRules and setLeaveEnabled.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_competition, menu)
        MenuItemHelper.setContentDescription(
            menu.findItem(R.id.action_share),
            getString(R.string.challenge_action_share)
        )
        MenuItemHelper.setContentDescription(
            menu.findItem(R.id.action_view_trackers),
            getString(R.string.challenge_action_view_trackers)
        )
        MenuItemHelper.setContentDescription(
            menu.findItem(R.id.action_rules),
            getString(R.string.challenge_action_rules)
        )
        MenuItemHelper.setContentDescription(
            menu.findItem(R.id.action_delete),
            getString(R.string.challenge_action_delete)
        )
        menu.findItem(R.id.action_delete).isVisible = canDelete
        menu.findItem(R.id.action_share).isVisible = canShare
        menu.findItem(R.id.action_rules).isVisible = canViewRules
    }

    /**
     * Menu taps are pushed into the subjects the presenter subscribed to. Returning false for
     * every item lets normal menu handling continue.
     */
    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            R.id.action_share -> shareClicks.onNext(Any())
            R.id.action_rules -> rulesClicks.onNext(Any())
            R.id.action_view_trackers -> viewTrackersClicks.onNext(Any())
            R.id.action_delete -> deleteClicks.onNext(Any())
        }
        return false
    }

    /**
     * Paired with presenter.attach in onViewCreated.
     */
    override fun onDetach() {
        presenter.detach()
        super.onDetach()
    }

    /**
     * Subscriptions are disposed before the binding is dropped, so no stream reaches a null
     * binding through binding!!.
     */
    override fun onDestroyView() {
        viewDisposables.clear()
        binding = null
        super.onDestroyView()
    }

    /**
     * Routes results to the kept views and skips any view that is null or has no competition. Code
     * 1234 matches the request from showCompetitionDetails and turns into a join click. Code 1122
     * runs all three refreshes that 5567, 6655 and 6656 run separately.
     */
    override fun onActivityResult(requestCode: Int) {
        when (requestCode) {
            1234 -> joinClicks.onNext(Any())
            5567 -> pendingTeamVsView?.let { view ->
                view.competition?.let { view.presenter.loadWalls(it) }
            }
            6655 -> teamVsTeamView?.let { view ->
                view.competition?.let { view.presenter.publishCompetition(it) }
            }
            6656 -> teamView?.let { view ->
                view.competition?.let { view.presenter.loadWalls(it) }
            }
            1122 -> {
                teamVsTeamView?.let { view ->
                    view.competition?.let { view.presenter.publishCompetition(it) }
                }
                pendingTeamVsView?.let { view ->
                    view.competition?.let { view.presenter.loadWalls(it) }
                }
                teamView?.let { view ->
                    view.competition?.let { view.presenter.loadWalls(it) }
                }
            }
        }
    }

    /**
     * Read-only access to the lateinit presenter, used inside the fragment and by the show*
     * methods.
     */
    val presenterValue: ChallengeCompetitionPresenter
        get() = presenter

    /**
     * Each detail view brings its own toolbar, and this makes it the activity's action bar. The
     * host has to be an AppCompatActivity.
     */
    fun setToolbar(toolbar: Toolbar?, showHomeAsUp: Boolean) {
        (requireActivity() as AppCompatActivity).setSupportActionBar(toolbar)

        (requireActivity() as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(showHomeAsUp)
    }

    /**
     * Title display is enabled first so the title appears on toolbars where it was turned off.
     */
    override fun setTitle(str: String) {
        (requireActivity() as AppCompatActivity).supportActionBar?.setDisplayShowTitleEnabled(true)

        (requireActivity() as AppCompatActivity).supportActionBar?.setTitle(str)
    }

    /**
     * str fills the share URL template; str3 and str2 are passed to ShareHelper with the share
     * text resource.
     */
    override fun shareChallenge(str: String?, str2: String?, str3: String) {
        val shareSubject = getString(R.string.share_challenge)
        val shareUrl = getString(R.string.url_challenge_share, str)

        ShareHelper.share(
            requireActivity(),
            shareSubject,
            R.string.share_challenge_text,
            str3, str2,
            shareUrl
        )
    }

    /**
     * z chooses shown or hidden and z2 chooses animation. With a panel height of 120, showing
     * starts at translationY 120 (below its slot) and slides to 0. Hiding starts at 0 and slides
     * to 120, then becomes INVISIBLE. Before layout the height is 0, so nothing visibly slides.
     */
    fun setBottomBarVisible(z: Boolean, z2: Boolean) {

        if (z2) {
            val translationY = binding!!.selectTeamConnectTracker.root.height.toFloat()
            val translationY2 = if (z) translationY else 0.0f
            var translationYEnd = 0f
            if (!z) translationYEnd = translationY
            binding!!.selectTeamConnectTracker.root.translationY = translationY2
            binding!!.selectTeamConnectTracker.root.visibility = View.VISIBLE
            // The end action uses safe calls because the view may be destroyed during the 300 ms
            // animation.
            binding!!.selectTeamConnectTracker.root.animate()
                .translationY(translationYEnd)
                .withEndAction { binding?.selectTeamConnectTracker?.root?.visibility = if (z) View.VISIBLE else View.INVISIBLE }
                .setDuration(300)
        } else {
            binding!!.selectTeamConnectTracker.root.visibility = if (!z) View.INVISIBLE else View.VISIBLE
        }
    }

    /**
     * Showing the loader removes the previous detail view; hiding it leaves viewContainer
     * untouched for the next show* call.
     */
    override fun setLoading(z: Boolean) {
        binding!!.loadingIndicator.visibility = if (z) View.VISIBLE else View.GONE
        if (z) {
            binding!!.viewContainer.removeAllViews()
        }
    }

    /**
     * A null message is shown as an empty snackbar.
     */
    override fun showError(str: String?) {
        val mainContainer = binding!!.mainContainer
        AppUtils.showSnackbar(mainContainer, str ?: "")
    }

    /**
     * Returns a new click observable on each call, bound to the current binding's retry button.
     */
    override fun connectTrackerClicks(): Observable<Any> {
        return ViewClicks.create(binding!!.retryContainer.retryButton)
    }

    /**
     * z is passed as the animate flag, so hideBottomBar(true) slides the panel away and false
     * hides it at once.
     */
    override fun hideBottomBar(z: Boolean) {
        if (noTrackerSnackBar.isShown) {
            noTrackerSnackBar.dismiss()
        }
        setBottomBarVisible(false, z)
    }

    override fun trackerCountStream(): Observable<Int> {
        return (requireActivity() as ChallengeActivity).trackerCount
    }

    override fun rulesClicks(): Observable<Any> {
        return rulesClicks
    }

    override fun shareClicks(): Observable<Any> {
        return shareClicks
    }

    override fun viewTrackersClicks(): Observable<Any> {
        return viewTrackersClicks
    }

    override fun deleteClicks(): Observable<Any> {
        return deleteClicks
    }

    override fun joinClicks(): Observable<Any> {
        return joinClicks
    }

    override fun removeClicks(): Observable<Any> {
        return removeClicks
    }

    override fun dialogConfirmClicks(): Observable<Any> {
        return dialogConfirmClicks
    }

    override fun leaveClicks(): Observable<Any> {
        return leaveClicks
    }

    /**
     * invalidateOptionsMenu makes onCreateOptionsMenu run again and read the updated flag.
     */
    override fun setCanShare(z: Boolean) {
        canShare = z
        requireActivity().invalidateOptionsMenu()
    }

    override fun setCanViewRules(z: Boolean) {
        canViewRules = z
        requireActivity().invalidateOptionsMenu()
    }

    /**
     * The leave permission controls the menu's delete item.
     */
    override fun setLeaveEnabled(z: Boolean) {
        canDelete = z
        requireActivity().invalidateOptionsMenu()
    }

    /**
     * Join availability is expressed by showing or hiding the retry container.
     */
    override fun setJoinEnabled(z: Boolean) {
        binding!!.retryContainer.root.visibility = if (z) View.VISIBLE else View.GONE
    }

    /**
     * Confirming pushes into dialogConfirmClicks, which drives the leaveChallenge chain subscribed
     * in onViewCreated.
     */
    override fun showDeleteDialog() {
        DialogUtil.createDialog(
            requireContext(),
            getString(R.string.dialog_delete_challenge_message),
            true,
            { dialogConfirmClicks.onNext(Any()) }
        )
    }

    /**
     * Like the other show* methods, this replaces viewContainer's content; a null competition
     * throws at competition!!.
     */
    override fun showIndividualChallenge(competition: Competition?) {
        binding!!.viewContainer.removeAllViews()
        val individualChallengeView = IndividualChallengeView(requireContext())
        individualChallengeView.setup(competition!!)
        binding!!.viewContainer.addView(individualChallengeView)
        setToolbar(individualChallengeView.binder.individualChallengeToolbar, true)
    }

    /**
     * The join button stream is handed only to presenter.addSubscription, so clearing
     * viewDisposables does not end it. The ChallengeStepFunction step runs on the background
     * scheduler and the result is handled on the main thread.
     */
    override fun showPendingChallenge(competition: Competition?) {
        binding!!.viewContainer.removeAllViews()
        val pendingChallengeView = PendingChallengeView(requireContext())
        pendingChallengeView.setup(competition!!)

        val presenter = presenterValue
        presenter.addSubscription(
            ViewClicks.create(pendingChallengeView.binder.joinCompetitionButton)
                .subscribeOn(presenter.mainThreadScheduler)
                .observeOn(presenter.backgroundScheduler)
                .flatMap(ChallengeStepFunction(presenter, presenter.challengeId) as io.reactivex.functions.Function<Any, io.reactivex.ObservableSource<Any>>)
                .observeOn(presenter.mainThreadScheduler)
                .subscribe(JoinChallengeConsumer(presenter, 0), JoinChallengeConsumer(presenter, 1))
        )
        binding!!.viewContainer.addView(pendingChallengeView)
        setToolbar(pendingChallengeView.binder.pendingActiveChallengeToolbar, true)
    }

    override fun showPendingJoinedChallenge(competition: Competition?) {
        binding!!.viewContainer.removeAllViews()
        val pendingChallengeView = PendingJoinedChallengeView(requireContext())
        pendingChallengeView.setup(competition!!)
        binding!!.viewContainer.addView(pendingChallengeView)
        setToolbar(pendingChallengeView.binder.pendingJoinedChallengeToolbar, true)
    }

    /**
     * The view is kept so onActivityResult can reload its walls.
     */
    override fun showTeamChallenge(competition: Competition?) {
        binding!!.viewContainer.removeAllViews()
        val teamChallengeView = TeamChallengeView(requireContext())
        teamView = teamChallengeView
        teamChallengeView.setup(competition!!)
        binding!!.viewContainer.addView(teamChallengeView)
        setToolbar(teamChallengeView.binder.teamChallengeToolbar, true)
    }

    /**
     * The join button's clicks are returned to the caller rather than subscribed here, and the
     * toolbar gets no up arrow.
     */
    override fun showTeamVsChallenge(competition: Competition): Observable<Any> {
        binding!!.viewContainer.removeAllViews()
        val teamVsChallengeView = TeamVsChallengeView(requireContext())
        teamVsChallengeView.setup(competition)
        binding!!.viewContainer.addView(teamVsChallengeView)
        setToolbar(teamVsChallengeView.binder.toolbar, false)
        return ViewClicks.create(teamVsChallengeView.binder.joinButton)
    }

    /**
     * The toolbar is looked up by id because this view's binder is not used for it.
     */
    override fun showPendingTeamVsChallenge(competition: Competition?) {
        binding!!.viewContainer.removeAllViews()
        val pendingTeamVsChallengeView = PendingTeamVsChallengeView(requireContext())
        pendingTeamVsView = pendingTeamVsChallengeView
        pendingTeamVsChallengeView.setup(competition!!)
        binding!!.viewContainer.addView(pendingTeamVsChallengeView)
        setToolbar(pendingTeamVsChallengeView.findViewById(R.id.teamVsTeamToolbar), false)
    }

    /**
     * Kept for onActivityResult codes 6655 and 1122, which republish the competition.
     */
    override fun showTeamVsTeamChallenge(competition: Competition?) {
        binding!!.viewContainer.removeAllViews()
        val teamVsChallengeView = TeamVsTeamChallengeView(requireContext())
        teamVsTeamView = teamVsChallengeView
        teamVsChallengeView.setup(competition!!)
        binding!!.viewContainer.addView(teamVsChallengeView)
        setToolbar(teamVsChallengeView.findViewById(R.id.teamVsTeamToolbar), false)
    }

    /**
     * Only the kept view references are cleared, so results arriving during a reload are dropped;
     * the indicator itself is handled by setLoading.
     */
    override fun showLoading() {
        teamVsTeamView = null
        pendingTeamVsView = null
        teamView = null
    }

    /**
     * The empty state slides the tracker panel in with animation.
     */
    override fun showEmptyState() {
        setBottomBarVisible(true, true)
    }

    /**
     * Launched through the host activity with code 1234; that result comes back to
     * onActivityResult as a join click.
     */
    override fun showCompetitionDetails(challenge: Competition?) {
        val activity = requireActivity() as ChallengeActivity
        val intent = Intent(activity, SelectTeamActivity::class.java)
        intent.putExtra("key_challenge", challenge)
        activity.startActivityForResult(intent, 1234)
    }

    override fun showNoTrackerSnackBar() {
        noTrackerSnackBar.show()
    }

    /**
     * The rules text and title are passed as extras to ChallengeRulesActivity.
     */
    override fun showChallengeRules(str: String?, str2: String?) {
        val activity = requireActivity() as ChallengeActivity
        val intent = Intent(activity, ChallengeRulesActivity::class.java)
        intent.putExtra("challengeRules", str)
        intent.putExtra("challengeTitle", str2)
        activity.startActivity(intent)
    }

    /**
     * The cast requires the list to be an ArrayList at runtime; any other List implementation
     * throws ClassCastException.
     */
    override fun showTrackerList(list: List<String>) {
        val activity = requireActivity() as ChallengeActivity
        val intent = Intent(activity, TrackerListActivity::class.java)
        intent.putStringArrayListExtra("trackersAvailableId", list as ArrayList<String>)
        activity.startActivity(intent)
    }

    companion object {
        const val requestCodeDefault = 0
    }
}
