/*
 * Shows the detail screen for one individual challenge: header image and title, description, date
 * range, goal progress, participant count, and a child container that swaps between a leaderboard
 * tab and a posts tab. In onViewCreated the fragment builds a ChallengeDetailPresenter from the
 * app component, attaches itself as its View2, and turns UI events and the shared view model's
 * subjects into presenter calls. The presenter answers through the overridden View2 methods, which
 * either render into the binding or navigate elsewhere. onStart then loads the challenge, so it
 * depends on onViewCreated having set presenter.challengeId first. The activity-scoped view model
 * keeps the selected tab and challenge id for the other fragments in the same activity.
 */
package com.lorriro.feature.newchallenge

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.commitNow
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.ui.setupWithNavController
import com.allianz.wellness.R
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.lorriro.LorriroApp
import com.lorriro.analytics.ScreenNames
import com.lorriro.feature.newchallenge.post.create.CreatePostParams
import com.lorriro.rest.model.Image
import com.lorriro.rest.model.challenges.ChallengeType
import com.lorriro.utils.extensions.getProperImage
import com.urbanairship.UAirship
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import app.di.AppComponentImpl
import app.NavGraphDirections
import app.challenge3.ActivityMetricState
import app.challenge3.ChallengeDetailPresenter
import app.challenge3.NewIndividualChallengeFragmentArgs
import challenge.NewIndividualChallengeFragmentDirections
import app.challenge3.ChallengeViewModel as SharedChallengeViewModel
import app.challenge3.ChallengeViewUtils.activityName
import app.challenge3.ChallengeViewUtils.metricLabel as challengeTypeName
import app.challenge3.ChallengeViewUtils.showTruncatedDescription
import com.allianz.wellness.databinding.FragmentIndividualChallengeBinding
import images.loadImage
import timber.log.Timber.d as debugLog
import app.metrics.ChallengeMetricFormatter.Companion.format as formatMetric
import challenge.list.Label as ChallengeLabel
import challenge.posts.ChallengePostsFragment
import com.jakewharton.rxbinding2.view.clicks
import ui.SuccessSnackbar
import app.util.hide
import app.util.hideViewShimmer as hideShimmer
import app.util.setVisibleOrGone
import app.util.show
import app.util.showViewShimmer as showShimmer

class NewIndividualChallengeFragment : Fragment(), ChallengeDetailPresenter.View2 {

    /**
     * Set in onCreateView and cleared in onDestroyView, so every binding!! call, including calls
     * made by the presenter, throws unless it happens while the view exists.
     */
    private var binding: FragmentIndividualChallengeBinding? = null
    /**
     * Activity-scoped, so it is shared with the child tabs and other screens in the same activity;
     * it is lateinit because it is only assigned in onViewCreated.
     */
    private lateinit var sharedChallengeViewModel: SharedChallengeViewModel
    /**
     * The challengeId argument may carry a "/posts" suffix, which isPostsTab detects and
     * trimChallengeId strips.
     */
    private val navArgs: NewIndividualChallengeFragmentArgs by navArgs()
    /**
     * A new presenter is built for each view in onViewCreated; onStart reads its challengeId and
     * repository.
     */
    private lateinit var presenter: ChallengeDetailPresenter

    companion object {
        const val DEFAULT_TAB = 0
    }

    /**
     * A PublishSubject, so clicks made before onViewCreated subscribes to it are dropped; each
     * click it relays reaches onConnectTrackerPressed.
     */
    private val connectTrackerClicks = PublishSubject.create<Unit>()
    private val dataSubject = PublishSubject.create<Unit>()
    /**
     * Passed to showTruncatedDescription; each emission it carries triggers
     * presenter.onDescriptionTransitionEnd.
     */
    private val transitionSubject = PublishSubject.create<Any>()

    /**
     * Detaching here pairs with the attach in onViewCreated; nulling the binding lets the view be
     * collected, and a new presenter is created if the view is rebuilt.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detach()
        binding = null
    }

    /**
     * This runs per fragment instance, not per view. The isInitialized check covers a fragment
     * destroyed before onViewCreated ever assigned the view model.
     */
    override fun onDestroy() {
        super.onDestroy()
        // Cleanup shared state
        if (::sharedChallengeViewModel.isInitialized) {
            sharedChallengeViewModel.clearChallenge()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The cast throws ClassCastException if the app component is any other implementation.
        val component = LorriroApp.instance.component as AppComponentImpl
        presenter = ChallengeDetailPresenter(
            component.managerAnalyticsProvider.get(),
            component.challengeRepositoryProvider.get()
        )
        trackScreen(ScreenNames.Challenges.DETAIL.property)

        // Keyed to the activity, so every fragment of that activity receives this same instance.
        sharedChallengeViewModel = ViewModelProvider(requireActivity())[SharedChallengeViewModel::class.java]
        with(binding!!.challengeHeader.toolbar) {
            setupWithNavController(findNavController())
            // The menu must be inflated before setLeaveVisible runs, because findItem would
            // otherwise return null and setting isVisible would throw. The leave item starts
            // hidden, and showState reveals it.
            inflateMenu(R.menu.menu_challenge)
            setLeaveVisible(false)
            // Every menu item goes to onLeavePressed; the item id is not checked.
            setOnMenuItemClickListener {
                presenter.onLeavePressed()
                true
            }
        }

        // Tab order must match showTab: index 0 is the leaderboard and index 1 is posts.
        binding!!.tabLayout.addTab(binding!!.tabLayout.newTab().setText(getString(R.string.leader_board)))
        binding!!.tabLayout.addTab(binding!!.tabLayout.newTab().setText(getString(R.string.posts)))

        // A "/posts" link forces the posts tab; otherwise the tab saved in the shared view model
        // is restored, so a user who left on tab 1 returns to tab 1.
        val activeTab = if (isPostsTab) 1 else sharedChallengeViewModel.selectedTab
        // The tab is shown and selected before the listener is added, so this initial selection
        // neither commits a second child fragment nor overwrites selectedTab.
        showTab(activeTab)
        binding!!.tabLayout.selectTab(binding!!.tabLayout.getTabAt(activeTab), true)
        binding!!.tabLayout.addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Throws if the callback ever passes a null tab.
                val position = tab?.position!!
                showTab(position)
                // Saved so a rebuilt view reopens on the same tab.
                sharedChallengeViewModel.selectedTab = position
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) = Unit
            override fun onTabReselected(tab: TabLayout.Tab?) = Unit
        })

        binding!!.challengeParticipants.root.setOnClickListener {
            presenter.onParticipantsPressed()
        }

        binding!!.connectTrackerHolder.setButtonClickListener {
            connectTrackerClicks.onNext(Unit)
        }

        if (isPostsTab) {
            // Only posts links store the id, already trimmed, in the shared view model, where
            // other fragments of the activity can read it.
            sharedChallengeViewModel.challengeId = trimChallengeId(navArgs.challengeId)
        }
        // For example, "abc/posts" becomes "abc"; an id without "/posts" is passed through
        // unchanged.
        val challengeId = trimChallengeId(navArgs.challengeId)
        val viewModel = sharedChallengeViewModel
        // Attached before the subscriptions below, each of which is added to presenter.disposables
        // so its lifetime follows the presenter.
        presenter.attach(this)
        presenter.challengeId = challengeId
        presenter.challengeViewModel = viewModel

        // Each of these streams prints an error and then stops, because an Rx stream ends after
        // onError, so later clicks or emissions are ignored.
        getJoinClicks()
            .subscribe({ presenter.onJoinPressed(this, challengeId) }, { (it as java.lang.Throwable).printStackTrace() })
            .let { presenter.disposables.add(it) }
        dataSubject
            .subscribe({ presenter.onUpdatePressed(this, challengeId) }, { (it as java.lang.Throwable).printStackTrace() })
            .let { presenter.disposables.add(it) }
        viewModel.joinSubject
            .subscribe({ presenter.onTeamJoined(this, challengeId) }, { (it as java.lang.Throwable).printStackTrace() })
            .let { presenter.disposables.add(it) }
        viewModel.leaveSubject
            .subscribe({ presenter.onLeaveConfirmed(this, challengeId) }, { (it as java.lang.Throwable).printStackTrace() })
            .let { presenter.disposables.add(it) }
        connectTrackerClicks
            .subscribe({ presenter.onConnectTrackerPressed(this, challengeId) }, { (it as java.lang.Throwable).printStackTrace() })
            .let { presenter.disposables.add(it) }
        transitionSubject
            .subscribe({ presenter.onDescriptionTransitionEnd(this, challengeId) }, { (it as java.lang.Throwable).printStackTrace() })
            .let { presenter.disposables.add(it) }
        viewModel.retrySubject
            .subscribe({ presenter.onSubtitleChanged() }, { (it as java.lang.Throwable).printStackTrace() })
            .let { presenter.disposables.add(it) }
        viewModel.searchSubject
            .subscribe({ presenter.onSearchClicked() }, { (it as java.lang.Throwable).printStackTrace() })
            .let { presenter.disposables.add(it) }
        // Only true confirmations reach the presenter; a false emission is dropped.
        viewModel.confirmSubject
            .filter { it }
            .subscribe({ presenter.onConfirmed(this, viewModel) }, { (it as java.lang.Throwable).printStackTrace() })
            .let { presenter.disposables.add(it) }
        // A second screen event follows the DETAIL one, so each view creation tracks both.
        trackScreen(ScreenNames.Challenges.DETAILIND.property)
    }

    /**
     * Each start reloads the challenge, so coming back from another screen refreshes it.
     * doOnSubscribe shows the shimmer placeholders before the load begins, and a failure is routed
     * to showState as Error. The !! throws if onViewCreated has not set the id.
     */
    override fun onStart() {
        super.onStart()
        presenter.addSubscription(
            presenter.challengeRepository.getChallenge(presenter.challengeId!!)
                .doOnSubscribe { refresh() }
                .subscribe(
                    { challenge -> presenter.onChallengeLoaded(this, challenge) },
                    { showState(ActivityMetricState.Error(it)) }
                )
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = FragmentIndividualChallengeBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    /**
     * Each placeholder is hidden separately: the description one by showDescription, the subtitle
     * one by showDateRange and the image one by showBadges.
     */
    override fun refresh() {
        with(binding!!) {
            challengeDescription.showShimmer(R.layout.skeleton_challenge_description)
            challengeSubTitle.showShimmer(R.layout.skeleton_challenge_subtitle)
            challengeHeader.challengeImagePlaceholder.showShimmer(R.layout.skeleton_challenge_image)
        }
    }

    override fun hideLoading() {}

    /**
     * 5000 ms is not one of the Snackbar LENGTH_ constants, which the lint suppression allows; the
     * message text is empty.
     */
    @SuppressLint("WrongConstant")
    override fun showLoading() {
        SuccessSnackbar.make(
            binding!!.rootView,
            ""
        ).apply {
            duration = 5000
            show()
        }
    }

    /**
     * Opens the create-post screen for this challenge, using the trimmed id and the INDIVIDUAL
     * type.
     */
    override fun showContent() {
        findNavController().navigate(
            NavGraphDirections.actionToMakePost(
                CreatePostParams(trimChallengeId(navArgs.challengeId), ChallengeType.INDIVIDUAL)
            )
        )
    }

    /**
     * Opens the report-post screen and passes teamName as the postId.
     */
    override fun showTeamName(teamName: String?) {
        findNavController().navigate(
            NavGraphDirections.actionToReportPost(
                postId = teamName
            )
        )
    }

    /**
     * Confirms a post report with a success snackbar.
     */
    override fun hideContent() {
        SuccessSnackbar.make(
            binding!!.rootView, getString(R.string.post_report_success_message)
        ).apply {
            show()
        }
    }

    override fun close() {
        // The isAdded guard avoids calling findNavController once the fragment has left its host.
        if (isAdded) findNavController().navigateUp()
    }

    /**
     * Opens the trackers activity with no arguments or options.
     */
    override fun showEmpty() {
        findNavController().navigate(R.id.TrackersActivity, null, null)
    }

    override fun showActivity(activity: ChallengeLabel) {
        with(binding!!.challengeHeader) {
            cardViewLabel.text = activityName(
                requireContext(),
                activity.title
            )
            // Puts the activity icon on the left; a 0 means no drawable on the other sides.
            cardViewLabel.setCompoundDrawablesWithIntrinsicBounds(activity.icon, 0, 0, 0)
            cardViewLabel.show()
        }
    }

    override fun showDescription(description: String) {
        with(binding!!.challengeDescription) {
            text = description
            hideShimmer()
        }
    }

    override fun showTitle(title: String) {
        // Sets the title in both the toolbar and the header text view.
        binding!!.challengeHeader.toolbar.title = title
        binding!!.challengeHeader.title.text = title
    }

    override fun showSubtitle(description: String) {
        // Opens the description screen with the given text.
        findNavController().navigate(
            NewIndividualChallengeFragmentDirections.actionToDescription(
                description
            )
        )
    }

    override fun showParticipantsCount(participantsCount: Int) {
        // The count both selects the plural form and fills the placeholder, so 1 and 5 can produce
        // different wording.
        binding!!.challengeParticipants.participantsCount.text = resources.getQuantityString(
            R.plurals.participants_count, participantsCount, participantsCount
        )
    }

    override fun showDateRange(startDate: String, endDate: String) {
        binding!!.challengeSubTitle.text = formatDateRange(requireContext(), startDate, endDate)
        binding!!.challengeSubTitle.hideShimmer()
    }

    /**
     * Returns an empty string if either date is blank. Otherwise both values are parsed as zoned
     * date-time strings, and a malformed non-blank value throws. The conversion to the system zone
     * keeps the same instant, so only the epoch millis matter; DateUtils formats the range with
     * the year and an abbreviated month.
     */
    private fun formatDateRange(context: Context, startDay: String, endDay: String): String {
        if (startDay.isBlank() || endDay.isBlank()) return ""
        val startDate = ZonedDateTime.ofInstant(ZonedDateTime.parse(startDay).toInstant(), ZoneId.systemDefault())
        val endDate = ZonedDateTime.ofInstant(ZonedDateTime.parse(endDay).toInstant(), ZoneId.systemDefault())
        val flags = DateUtils.FORMAT_SHOW_YEAR or DateUtils.FORMAT_ABBREV_MONTH
        return DateUtils.formatDateRange(
            context,
            startDate.toInstant().toEpochMilli(),
            endDate.toInstant().toEpochMilli(),
            flags
        )
    }

    /**
     * With null badges no image is loaded, but the placeholder shimmer is still hidden so the
     * header never stays in its loading state.
     */
    override fun showBadges(badges: List<Image>?) {
        if (badges != null) {
            val src = binding!!.challengeHeader.challengeImage.getProperImage(badges)?.src
            loadImage(
                src,
                binding!!.challengeHeader.challengeImage,
                R.drawable.challenge_image_mask,
                binding!!.challengeHeader.challengeImage.context
            )
        }
        binding!!.challengeHeader.challengeImagePlaceholder.hideShimmer()
    }

    override fun showNoGoal() {
        // Hides the whole progress tile when the challenge has no goal.
        with(binding!!) {
            tileCard.hide()
        }
    }

    /**
     * Before any score exists, the value shows placeholder text and the bar starts at 0 out of
     * tileLimit.
     */
    override fun showGoal(tileLimit: Int, metric: String) {
        with(binding!!) {
            valueProgress.text = "\u2014"
            labelGoal.text = formatMetric(
                metric, tileLimit
            ).toText(resources)
            targetProgress.max = tileLimit
            targetProgress.progress = 0
        }
    }

    /**
     * ProgressBar clamps progress to max, so a score of 12000 against a limit of 10000 shows a
     * full bar while the text still shows the formatted 12000.
     */
    override fun showProgress(scored: Int, tileLimit: Int, metric: String) {
        with(binding!!) {
            valueProgress.text = formatMetric(
                metric, scored
            ).toString()
            labelGoal.text = formatMetric(
                metric, tileLimit
            ).toText(resources)
            targetProgress.max = tileLimit
            targetProgress.progress = scored
        }
    }

    override fun showState(state: ActivityMetricState) {
        // Ongoing shows the tabs and hides the join controls; the leave item is shown only when
        // the shared view model's isTeamJoined is false.
        when (state) {
            is ActivityMetricState.Ongoing -> {
                with(binding!!) {
                    tabLayout.show()
                    divider.show()
                    fragmentContainer.show()
                    joinLateCard.root.hide()
                    joinLabel.hide()
                    challengeParticipants.root.hide()
                }
                setLeaveVisible(!sharedChallengeViewModel.isTeamJoined)
                transitionDescription(150)
            }
            is ActivityMetricState.Finished -> {
                with(binding!!) {
                    tabLayout.hide()
                    divider.hide()
                    fragmentContainer.hide()
                    // The join label is shown for every Finished state except FinishedUnknown, and
                    // the join-late card only for FinishedWithoutProgress.
                    joinLabel.setVisibleOrGone(state !is ActivityMetricState.Finished.FinishedUnknown)
                    challengeParticipants.root.show()
                    joinLateCard.root.setVisibleOrGone(state is ActivityMetricState.Finished.FinishedWithoutProgress)
                }
                setLeaveVisible(false)
                transitionDescription(250)
            }
            is ActivityMetricState.Error -> {
                with(Snackbar.make(
                    binding!!.rootView,
                    getString(R.string.challenge_loading_error),
                    Snackbar.LENGTH_LONG
                )) {
                    // The screen is left when the snackbar is dismissed, whatever the reason for
                    // the dismissal, as long as the fragment is still added.
                    addCallback(object : Snackbar.Callback() {
                        override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                            if (isAdded) findNavController().navigateUp()
                        }
                    })
                    show()
                }
            }
        }
    }

    /**
     * The transitionSubject passed in lets the end of the description transition reach the
     * presenter; callers pass 150 for ongoing and 250 for finished.
     */
    private fun transitionDescription(
        duration: Int
    ) {
        showTruncatedDescription(
            requireContext(), binding!!.challengeDescription, duration, transitionSubject
        )
    }

    override fun setJoinVisible(visible: Boolean) {
        // true shows the progress indicator with the primary colour, and false hides it and uses
        // the contrast colour.
        if (visible) {
            binding!!.joinButtonProgress.show()
            binding!!.joinLabel.setTextColor(
                ContextCompat.getColor(requireContext(), R.color.branding_primary)
            )
        } else {
            binding!!.joinButtonProgress.hide()
            binding!!.joinLabel.setTextColor(
                ContextCompat.getColor(requireContext(), R.color.branding_primary_contrast)
            )
        }
    }

    override fun showDialog(title: String?, challengeType: String) {
        // Opens the full leaderboard with the title and the metric label built from challengeType.
        findNavController().navigate(
            NewIndividualChallengeFragmentDirections.actionToFullLeaderboard(
                title, challengeTypeName(
                    requireContext(), challengeType
                )
            )
        )
    }

    override fun showToast(id: String?) {
        // Opens the participant list for the given id.
        findNavController().navigate(NewIndividualChallengeFragmentDirections.actionToParticipantList(id))
    }

    override fun showTrackerWarning(visible: Boolean) {
        with(binding!!.connectTrackerHolder) {
            setVisibleOrGone(visible)
        }
    }

    /**
     * Needs the menu inflated in onViewCreated, otherwise findItem returns null.
     */
    private fun setLeaveVisible(visibleTeam: Boolean) {
        with(binding!!) {
            challengeHeader.toolbar.menu.findItem(R.id.action_leave).isVisible =
                visibleTeam
        }
    }

    /**
     * Builds a click stream on the current binding, so it must be called while the view exists.
     */
    override fun getJoinClicks(): Observable<Unit> {
        return binding!!.joinLabel.clicks()
    }

    /**
     * A new child fragment is made on every call, and any position other than 0 falls back to
     * posts, but only position 1 tracks the posts screen. commitNow applies the replacement before
     * this method returns.
     */
    private fun showTab(position: Int) {
        val fragment = when (position) {
            0 -> SmallLeaderboardFragment()
            1 -> {
                trackScreen(ScreenNames.Challenges.POSTSIND.property)
                ChallengePostsFragment()
            }
            else -> ChallengePostsFragment()
        }
        childFragmentManager.commitNow {
            setCustomAnimations(
                android.R.anim.fade_in,
                android.R.anim.fade_out,
                android.R.anim.fade_in,
                android.R.anim.fade_out
            )
            replace(R.id.fragmentContainer, fragment)
        }
    }

    /**
     * Sends the screen name to Urban Airship analytics and writes a Timber debug log line.
     */
    private fun trackScreen(screenName: String) {
        UAirship.shared().analytics.trackScreen(screenName)
        debugLog("tracked: $screenName")
    }

    // A posts link carries a path after the challenge id; keep only the id part
    private fun trimChallengeId(challengeId: String) =
        if (isPostsTab) challengeId.substringBefore("/") else challengeId

    /**
     * Recomputed from the navigation argument on every read.
     */
    private val isPostsTab: Boolean
        get() = navArgs.challengeId.contains("/posts")
}

