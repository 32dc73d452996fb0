/*
 * Shows one team of a challenge: its badge and name, an optional block with average and total
 * metrics, a paged list of members and a join action. onViewCreated builds a TeamDetailsPresenter
 * from the app component and attaches this fragment as its view. It reads the challenge id, the
 * team and the state from a ChallengeViewModel shared at activity scope. Each Rx subscription
 * started here is handed to the presenter through addSubscription. Paged participant lists go to
 * showTeams, which diffs them into TeamMembersAdapter; the adapter picks its row layout from the
 * same ActivityMetricState that decides the header's metric block.
 */
package com.lorriro.feature.newchallenge

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.setupWithNavController
import androidx.paging.RxPagedListBuilder
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.SchedulerProvider
import browser.CustomTabsLauncher
import app.challenge3.ActivityMetricState
import app.challenge3.TeamDetailsPresenter
import app.challenge3.ChallengeViewUtils
import app.challenge3.JoinTeamChallengeConsumer
import challenge.ProfileNavigation
import app.challenge3.ChallengeViewModel as SharedChallengeViewModel
import app.challenge3.TeamParticipantsFactory
import com.allianz.wellness.R
import com.jakewharton.rxbinding2.view.RxView
import com.lorriro.LorriroApp
import com.lorriro.rest.model.enterprise.challenge.Participant
import com.lorriro.ui.views.user.AvatarView
import com.lorriro.utils.extensions.loadImage
import com.allianz.wellness.databinding.FragmentTeamDetailsBinding
import app.ui.divider.DividerItemDecoration as SimpleDividerDecoration
import app.di.AppComponentImpl
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import app.metrics.ChallengeMetricFormatter
import app.model.SessionManager
import timber.log.Timber
import app.util.hide
import app.util.hideShimmer as restoreAdapter
import app.util.setVisibleOrGone
import app.util.show
import app.util.showShimmer as showSkeleton

class TeamDetailsFragment : Fragment(), TeamDetailsPresenter.TeamDetailsView {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    private var _binding: FragmentTeamDetailsBinding? = null
    /**
     * Non-null view of _binding, valid only between onCreateView and onDestroyView; reading it
     * outside that window throws a NullPointerException.
     */
    private val binding get() = _binding!!
    /**
     * Assigned in onViewCreated; any access before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var presenter: TeamDetailsPresenter
    lateinit var loginManager: SessionManager

    /**
     * Receives Unit when countDescription or teamAvgLabel is tapped; the single subscriber set up
     * in onViewCreated opens the team challenges URL for each emission.
     */
    val refreshSubject: PublishSubject<Any> = PublishSubject.create()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentTeamDetailsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs while _binding is still set, so any view callback reached during detach can still
        // read binding.
        presenter.detach()
        _binding = null
    }

    override fun hideLoading() {
        // Leaves this screen by popping the navigation back stack.
        findNavController().popBackStack()
    }

    override fun showError(challengesFAQUrl: String) {
        // Opens the given URL in a Custom Tab, with the third argument passed as true.
        CustomTabsLauncher.openInCustomTab(requireContext(), challengesFAQUrl, true)
    }

    /**
     * true shows joinButtonProgress and colours the label branding_primary; false hides the
     * progress and uses branding_primary_contrast.
     */
    override fun setJoinButtonEnabled(enabled: Boolean) {
        if (enabled) {
            binding.joinButtonProgress.show()
            binding.joinLabel.setTextColor(ContextCompat.getColor(requireContext(), R.color.branding_primary))
        } else {
            binding.joinButtonProgress.hide()
            binding.joinLabel.setTextColor(ContextCompat.getColor(requireContext(), R.color.branding_primary_contrast))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The cast assumes the application's component is an AppComponentImpl; any other type
        // throws ClassCastException here.
        val appComponent = (LorriroApp.getInstance().component as AppComponentImpl)
        loginManager = appComponent.sessionManager()
        presenter = TeamDetailsPresenter(
            appComponent.managerAnalyticsProvider.get(),
            appComponent.challengeRepositoryProvider.get(),
            appComponent.enterpriseChallengeServiceProvider.get(),
            appComponent.sessionManager(),
            appComponent.remoteConfigReader(),
            SchedulerProvider.provideInstance(),
            AndroidSchedulers.mainThread()
        )
        val controller = findNavController()
        binding.toolbar.setupWithNavController(controller)

        // Scoped to the activity, so the challenge id, team and state come from the same instance
        // the earlier screens use.
        val viewModel = ViewModelProvider(requireActivity())[SharedChallengeViewModel::class.java]

        // Attached before any subscription is registered, so addSubscription and the view
        // callbacks work from the first emission.
        presenter.attach(this)

        val challengeId = viewModel.challengeId
        // If the team or its id is null, neither the paged list nor the join handling is set up,
        // and showTeams is never called, so the skeleton rows from below stay in place.
        viewModel.team?.id?.toString()?.let { teamId ->
            // Page through the team's participants
            val repository = presenter.repository
            // The builder emits a new PagedList each time the data source is invalidated, and
            // doOnNext passes each one to showTeams. doFinally calls setLoading(false) on
            // completion, error or disposal.
            RxPagedListBuilder(TeamParticipantsFactory(repository, challengeId, teamId), repository.pagingConfig)
                .setFetchScheduler(repository.ioScheduler)
                .setNotifyScheduler(repository.uiScheduler)
                .buildObservable()
                .subscribeOn(presenter.ioScheduler)
                .observeOn(presenter.mainScheduler)
                .doOnNext { showTeams(it) }
                .doFinally { setLoading(false) }
                .subscribe(
                    { showContent() },
                    { showEmptyState() }
                )
                .let { presenter.addSubscription(it) }

            // Set up joining a team
            joinClicks()
                .subscribe(
                    JoinTeamChallengeConsumer(presenter, challengeId, teamId, this, viewModel),
                    { Timber.e(it) }
                )
                .let { presenter.addSubscription(it) }
        }

        // Each refreshSubject emission opens the presenter tracker's teamChallengesUrl through
        // showError.
        refreshSubject.subscribe({ showError(presenter.tracker.teamChallengesUrl) }, { Timber.e(it) }).let { presenter.addSubscription(it) }

        val failureText = SpannableStringBuilder(getString(R.string.team_count_description))
            .append(" ")
            .apply {
                val color = ContextCompat.getColor(requireContext(), R.color.branding_primary)
                // Captured after the space is appended, so the span starts at the link text. With
                // a 20-character description, start is 21 and the span covers 21 up to the final
                // length. Because the flags are INCLUSIVE_EXCLUSIVE, text inserted at start would
                // take the colour and text added at the end would not.
                val start = this.length
                val statusSpan = ForegroundColorSpan(color)
                append(getString(R.string.find_out_more))
                this.setSpan(statusSpan, start, this.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
        binding.countDescription.setText(failureText, TextView.BufferType.SPANNABLE)
        binding.countDescription.setOnClickListener { refreshSubject.onNext(Unit) }

        val state = viewModel.challengeState
        viewModel.team?.let { team ->
            if (team.content.badgeSrc == null) {
                binding.teamImage.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_image_placeholder_cards))
            } else binding.teamImage.loadImage(team.content.badgeSrc!!.firstOrNull())

            binding.toolbar.title = team.content.name
            binding.fakeTitle.text = team.content.name

            // Only the four WithoutProgress and Unknown states show the metric block; the adapter
            // uses the same four states to choose item_challenge_team_participant rows.
            val showMetrics = when (state) {
                is ActivityMetricState.Finished.FinishedWithoutProgress,
                is ActivityMetricState.Finished.FinishedUnknown,
                is ActivityMetricState.Ongoing.ActiveWithoutProgress,
                is ActivityMetricState.Ongoing.ActiveUnknown -> true
                else -> false
            }
            binding.teamAvgLabel.setVisibleOrGone(showMetrics)
            binding.teamAvgCount.setVisibleOrGone(showMetrics)
            binding.teamTotalLabel.setVisibleOrGone(showMetrics)
            binding.teamTotalCount.setVisibleOrGone(showMetrics)
            binding.countDescription.setVisibleOrGone(showMetrics)
            binding.unitsTitle.setVisibleOrGone(showMetrics)
            if (showMetrics) {
                binding.teamAvgLabel.setOnClickListener { refreshSubject.onNext(Unit) }
                // Average and total are formatted with the same state.metric, so both use one
                // unit, named by unitsTitle.
                binding.teamAvgCount.text = ChallengeMetricFormatter.format(state.metric, team.teamValue.avg).toText(resources)
                binding.teamTotalCount.text = ChallengeMetricFormatter.format(state.metric, team.teamValue.total).toText(resources)
                binding.unitsTitle.text = ChallengeViewUtils.metricLabel(requireContext(), state.activity)
            }
            // Depends only on whether the state is Finished, not on showMetrics.
            binding.joinLabel.setVisibleOrGone(state is ActivityMetricState.Finished)
        }

        binding.membersRecycler.apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            // The adapter captures the state once, so a later change to viewModel.challengeState
            // does not change layouts already chosen.
            adapter = TeamMembersAdapter(loginManager, state)
            val divider = ContextCompat.getDrawable(requireContext(), R.drawable.simple_divider_1dp)
            addItemDecoration(SimpleDividerDecoration(divider!!))

            // Five placeholder rows stay until showTeams calls restoreAdapter.
            showSkeleton(R.layout.skeleton_item_challenge_participant, 5)
        }
    }

    override fun showTeams(teams: List<Participant>?) {
        // Runs on every call, including null or empty lists, so the skeleton is always removed
        // first.
        binding.membersRecycler.restoreAdapter()
        teams?.let {
            val adapter = binding.membersRecycler.adapter as TeamMembersAdapter
            // The diff is computed against the adapter's current list before participants is
            // replaced; computing it after the assignment would compare the new list with itself.
            // Passing true enables move detection.
            val result = DiffUtil.calculateDiff(ParticipantDiffCallback(adapter, teams), true)
            adapter.participants = teams
            result.dispatchUpdatesTo(adapter)
            binding.membersRecycler.scheduleLayoutAnimation()
        }
        // Null or empty hides the list, the count, the units and the description and shows
        // noMembers. Nothing here shows them again if a later list is non-empty.
        if (teams == null || teams.isEmpty()) {
            binding.membersRecycler.hide()
            binding.membersCount.hide()
            binding.unitsTitle.hide()
            binding.countDescription.hide()
            binding.noMembers.show()
        }
    }

    /**
     * Emits on each click of joinLabel; onViewCreated feeds these clicks to
     * JoinTeamChallengeConsumer.
     */
    fun joinClicks(): Observable<Any> = RxView.clicks(binding.joinLabel)

    override fun showEmptyState() {
    }

    override fun showContent() {
    }

    override fun setLoading(loading: Boolean) {
    }

    /**
     * Row layout and binding both depend on the state passed in; participants is replaced by
     * showTeams, and the change is dispatched through DiffUtil.
     */
    class TeamMembersAdapter(val loginManager: SessionManager, val state: ActivityMetricState) :
        RecyclerView.Adapter<TeamMembersAdapter.TeamMemberViewHolder>() {

        var participants: List<Participant> = arrayListOf()

        class TeamMemberViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

        override fun getItemCount() = participants.size

        override fun onBindViewHolder(holder: TeamMemberViewHolder, position: Int) {
            val user = participants[position].user
            // The four states that inflate item_challenge_team_participant cast the row to
            // TeamParticipantItem; that cast only holds because onCreateViewHolder uses the same
            // grouping. Other states look up avatarView and displayName in item_challenge_list.
            when (state) {
                is ActivityMetricState.Ongoing.ActiveWithoutProgress,
                is ActivityMetricState.Finished.FinishedWithoutProgress,
                is ActivityMetricState.Ongoing.ActiveUnknown,
                is ActivityMetricState.Finished.FinishedUnknown -> {
                    (holder.itemView as TeamParticipantItem).bindParticipant(participants[position], false, loginManager.userId)
                }
                else -> {
                    // we are just showing the member names
                    holder.itemView.findViewById<AvatarView>(R.id.avatarView).setAvatar(user.profilePicture, user.displayName, true)
                    holder.itemView.findViewById<TextView>(R.id.displayName).text = user.displayName
                }
            }
            // Rows are recycled, so the listener is cleared in the else branch; without that, a
            // reused row would keep a previous user's profile link.
            if (loginManager.isCurrentUser(user)) {
                holder.itemView.setOnClickListener { ProfileNavigation.viewUserProfile(it, user) }
            } else {
                holder.itemView.setOnClickListener(null)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TeamMemberViewHolder {
            val inflater = LayoutInflater.from(parent.context)

            // States outside the six listed throw UnsupportedOperationException when the first row
            // is created.
            val view = when (state) {
                is ActivityMetricState.Ongoing.ActiveWithoutProgress,
                is ActivityMetricState.Finished.FinishedWithoutProgress,
                is ActivityMetricState.Ongoing.ActiveUnknown,
                is ActivityMetricState.Finished.FinishedUnknown -> {
                    inflater.inflate(R.layout.item_challenge_team_participant, parent, false)
                }
                is ActivityMetricState.Ongoing.ActiveWithProgress,
                is ActivityMetricState.Finished.FinishedWithProgress -> {
                    inflater.inflate(R.layout.item_challenge_list, parent, false)
                }
                else -> throw UnsupportedOperationException("State $state is not supported")
            }
            return TeamMemberViewHolder(view)
        }
    }
}
