/*
 * Shows one team challenge, with TeamChallengeDetailPresenter pushing titles, dates, description,
 * image, teams and state into the binding. The challenge id comes from the nav args and is also
 * stored on an activity-scoped ChallengeViewModel that the presenter and this screen share; that
 * model also remembers the selected tab and carries the report confirmation. The view is set up in
 * onViewCreated and data is loaded again on every onStart. showState chooses between the team
 * picker and the joined view (team name, tabs, child fragment). Several view methods navigate
 * instead of doing what their names say, as their comments note.
 */
package com.lorriro.feature.newchallenge

import android.os.Bundle
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.commitNow
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.ui.setupWithNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.challenge3.ActionChallengeToDescription
import app.challenge3.ActivityMetricState
import app.challenge3.ChallengeViewModel as SharedChallengeViewModel
import app.challenge3.ChallengeViewUtils.activityName
import app.challenge3.ChallengeViewUtils.showTruncatedDescription
import app.challenge3.NewTeamChallengeFragmentArgs
import app.challenge3.TeamChallengeDetailPresenter
import app.challenge3.TeamsAdapter
import app.di.AppComponentImpl
import app.util.hideViewShimmer as hideShimmer
import app.util.setVisibleOrGone
import app.util.show
import app.util.showViewShimmer as showShimmer
import browser.CustomTabsLauncher
import challenge.list.Label
import challenge.posts.ChallengePostsFragment
import com.allianz.wellness.R
import com.allianz.wellness.databinding.FragmentTeamChallengeBinding
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.lorriro.LorriroApp
import com.lorriro.analytics.ScreenNames
import com.lorriro.analytics.enums.EventAction
import com.lorriro.rest.model.Image
import com.lorriro.rest.model.enterprise.challenge.Team
import com.lorriro.utils.extensions.getProperImage
import com.urbanairship.UAirship
import images.loadImage
import io.reactivex.subjects.PublishSubject
import org.threeten.bp.ZonedDateTime
import ui.SuccessSnackbar

/**
 * Screen for one team challenge (the list opens it for a team challenge), driven by
 * TeamChallengeDetailPresenter: before the user is in a team, the teams to pick one from (a team
 * opens its details, where the user joins it); once in one, the user's team, the team leaderboard
 * and the posts. A team tapped in the list or the leaderboard opens TeamDetailsFragment.
 */
class NewTeamChallengeFragment : Fragment(), TeamChallengeDetailPresenter.View {

    /**
     * Set in onCreateView and cleared in onDestroyView; every presenter callback uses binding!!,
     * so callbacks must only arrive between those two.
     */
    private var binding: FragmentTeamChallengeBinding? = null
    private lateinit var sharedChallengeViewModel: SharedChallengeViewModel
    private val navArgs: NewTeamChallengeFragmentArgs by navArgs()
    private lateinit var presenter: TeamChallengeDetailPresenter
    /**
     * Emits when the truncated description is tapped; the subscription in onViewCreated tracks
     * that and opens the full text saved in description.
     */
    private val descriptionClicks = PublishSubject.create<Any>()
    /**
     * The last description shown, with null kept as empty, so the full-description screen always
     * gets a string.
     */
    private var description = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentTeamChallengeBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val component = LorriroApp.instance.component as AppComponentImpl
        presenter = TeamChallengeDetailPresenter(
            component.managerAnalyticsProvider.get(),
            component.challengeRepositoryProvider.get(),
            component.remoteConfigReader()
        )
        UAirship.shared().analytics.trackScreen(ScreenNames.Challenges.DETAIL.property)
        sharedChallengeViewModel = ViewModelProvider(requireActivity())[SharedChallengeViewModel::class.java]
        // Set before the presenter gets the view model and attaches, so the id is in place when
        // the presenter reads it.
        sharedChallengeViewModel.challengeId = navArgs.challengeId
        presenter.viewModel = sharedChallengeViewModel
        presenter.attach(this)

        with(binding!!.challengeHeader.toolbar) {
            setupWithNavController(findNavController())
            inflateMenu(R.menu.menu_challenge)
            // Leave stays hidden until showState reports the user as joined.
            menu.findItem(R.id.action_leave).isVisible = false
            setOnMenuItemClickListener {
                // Any item other than leave opens the trackers.
                if (it.itemId == R.id.action_leave) presenter.leave(this@NewTeamChallengeFragment, navArgs.challengeId) else showTrackers()
                true
            }
        }
        binding!!.teamsList.layoutManager = LinearLayoutManager(requireContext())
        binding!!.teamsList.adapter = TeamsAdapter(sharedChallengeViewModel.pageSelectedSubject)
        binding!!.connectTrackerHolder.setButtonClickListener { showTrackers() }

        with(binding!!.tabLayout) {
            addTab(newTab().setText(getString(R.string.leader_board)))
            addTab(newTab().setText(getString(R.string.posts)))
            // selectedTab survives the view being rebuilt, so the screen comes back on the same
            // tab. showTab is called here directly because the listener is added only afterwards
            // and would miss this first selection.
            val activeTab = sharedChallengeViewModel.selectedTab
            showTab(activeTab)
            selectTab(getTabAt(activeTab), true)
            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    showTab(tab.position)
                    sharedChallengeViewModel.selectedTab = tab.position
                }

                override fun onTabUnselected(tab: TabLayout.Tab) = Unit
                override fun onTabReselected(tab: TabLayout.Tab) = Unit
            })
        }
        presenter.addSubscription(descriptionClicks.subscribe {
            presenter.track(EventAction.VIEW_CHALLENGE_MORE_INFO, navArgs.challengeId)
            showSubtitle(description)
        })
        // A post reported from this challenge's posts tab (DispatchingConsumer kind 21): the
        // confirmation is taken back, then shown.
        presenter.addSubscription(sharedChallengeViewModel.confirmSubject.filter { it }.subscribe {
            sharedChallengeViewModel.confirmSubject.onNext(false)
            hideContent()
        })
        presenter.bind(this, navArgs.challengeId)
    }

    /**
     * onStart comes after onViewCreated, so the presenter is attached and the binding exists when
     * the load begins.
     */
    override fun onStart() {
        super.onStart()
        // Every start reloads: coming back from a joined team shows the challenge as the server has it now.
        presenter.load(this, navArgs.challengeId)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detach runs before the binding is cleared, so later presenter results do not reach a
        // view whose binding is gone.
        presenter.detach()
        binding = null
    }

    /** The activity's view model outlives this screen: the next challenge starts clean. */
    override fun onDestroy() {
        super.onDestroy()
        // The view model is only set in onViewCreated; the check avoids a throw when the fragment
        // is destroyed without ever creating its view.
        if (::sharedChallengeViewModel.isInitialized) sharedChallengeViewModel.clearChallenge()
    }

    private fun showTab(position: Int) {
        // Position 0 is the leaderboard and any other position is the posts. Each switch makes a
        // new child, and commitNow puts it in place at once.
        val fragment = if (position == 0) TeamLeaderboardFragment() else ChallengePostsFragment()
        childFragmentManager.commitNow { replace(R.id.fragmentContainer, fragment) }
    }

    override fun showTitle(title: String) {
        binding!!.challengeHeader.toolbar.title = title
        // The title appears in both the collapsed toolbar and the header.
        binding!!.challengeHeader.title.text = title
    }

    /** The whole description. */
    override fun showSubtitle(teamName: String) {
        findNavController().navigate(ActionChallengeToDescription(teamName))
    }

    /** The user's team. */
    override fun showMessage(message: String) {
        binding!!.teamName.text = getString(R.string.team_your_team, message)
    }

    override fun showTrackerWarning(visible: Boolean) {
        binding!!.connectTrackerHolder.setVisibleOrGone(visible)
    }

    override fun showDescription(description: String?) {
        this.description = description.orEmpty()
        with(binding!!.challengeDescription) {
            text = description
            hideShimmer()
        }
        // The text view gets the full description first; this call then shortens it and sends taps
        // to descriptionClicks.
        showTruncatedDescription(requireContext(), binding!!.challengeDescription, 150, descriptionClicks)
    }

    /** A team was picked (the view model holds it): its details. */
    override fun showLoadingMore() {
        findNavController().navigate(R.id.TeamDetailsFragment)
    }

    override fun showTeams(teams: List<Team>) {
        val adapter = binding!!.teamsList.adapter as TeamsAdapter
        adapter.teams = teams
        adapter.notifyDataSetChanged()
    }

    override fun showDateRange(startDate: String?, endDate: String?) {
        // Both dates are needed; if either is blank, the subtitle keeps its skeleton shimmer.
        if (startDate.isNullOrBlank() || endDate.isNullOrBlank()) return
        // Both dates are parsed as ISO zoned date-times, and a string in any other format throws
        // here. The range shows the year and abbreviated months.
        binding!!.challengeSubTitle.text = DateUtils.formatDateRange(
            requireContext(),
            ZonedDateTime.parse(startDate).toInstant().toEpochMilli(),
            ZonedDateTime.parse(endDate).toInstant().toEpochMilli(),
            DateUtils.FORMAT_SHOW_YEAR or DateUtils.FORMAT_ABBREV_MONTH
        )
        binding!!.challengeSubTitle.hideShimmer()
    }

    /** How team challenges work (the team ranking's title). */
    override fun showSelectedTeam(team: String) {
        CustomTabsLauncher.openInCustomTab(requireContext(), team, true)
    }

    override fun showActivity(activity: Label) {
        with(binding!!.challengeHeader.cardViewLabel) {
            text = activityName(requireContext(), activity.title)
            // The activity icon goes on the left of the label, with no other drawables.
            setCompoundDrawablesWithIntrinsicBounds(activity.icon, 0, 0, 0)
            show()
        }
    }

    /** Ongoing: the user is in a team (team, leaderboard, posts); Finished: not yet (the teams to pick from). */
    override fun showState(state: ActivityMetricState) {
        if (state is ActivityMetricState.Error) {
            // A load error shows a long snackbar and then leaves the screen when it is dismissed.
            // isAdded skips navigation if the fragment has already left.
            with(Snackbar.make(binding!!.rootView, getString(R.string.challenge_loading_error), Snackbar.LENGTH_LONG)) {
                addCallback(object : Snackbar.Callback() {
                    override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                        if (isAdded) findNavController().navigateUp()
                    }
                })
                show()
            }
            return
        }
        // Any state that is neither Error nor Ongoing counts as not joined: the team picker is
        // shown and leave is hidden.
        val joined = state is ActivityMetricState.Ongoing
        with(binding!!) {
            teamName.setVisibleOrGone(joined)
            tabLayout.setVisibleOrGone(joined)
            divider.setVisibleOrGone(joined)
            fragmentContainer.setVisibleOrGone(joined)
            teamsTitle.setVisibleOrGone(!joined)
            teamsList.setVisibleOrGone(!joined)
            challengeHeader.toolbar.menu.findItem(R.id.action_leave).isVisible = joined
        }
    }

    private fun showTrackers() {
        presenter.track(EventAction.VIEW_CHALLENGE_TRACKERS, navArgs.challengeId)
        showEmpty()
    }

    /** The trackers. */
    override fun showEmpty() {
        findNavController().navigate(R.id.TrackersActivity, null, null)
    }

    override fun showBadges(badges: List<Image>?) {
        val image = binding!!.challengeHeader.challengeImage
        // With null badges no image is loaded, but the placeholder shimmer is still removed.
        badges?.let { loadImage(image.getProperImage(it)?.src, image, R.drawable.challenge_image_mask, image.context) }
        binding!!.challengeHeader.challengeImagePlaceholder.hideShimmer()
    }

    override fun refresh() {
        with(binding!!) {
            // Each skeleton is removed by its own callback: the description by showDescription,
            // the subtitle by showDateRange, the image by showBadges.
            challengeDescription.showShimmer(R.layout.skeleton_challenge_description)
            challengeSubTitle.showShimmer(R.layout.skeleton_challenge_subtitle)
            challengeHeader.challengeImagePlaceholder.showShimmer(R.layout.skeleton_challenge_image)
        }
    }

    override fun showContent() {
        binding!!.teamsList.show()
    }

    /** A post of this challenge was reported. */
    override fun hideContent() {
        SuccessSnackbar.make(binding!!.rootView, getString(R.string.post_report_success_message)).show()
    }

    override fun close() {
        // The presenter may call this after the fragment is gone; isAdded keeps navigation from
        // running then.
        if (isAdded) findNavController().navigateUp()
    }
}
