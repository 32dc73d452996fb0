/*
 * Shows a ranked list of a challenge's teams, driven by the challenge view model shared across the
 * activity. onCreateView checks that three required child views exist before binding the layout.
 * onViewCreated sets up the list with placeholder rows, then on each challenge emission removes
 * the placeholders, sets the adapter's position mode, team and metric, and hands it the teams. Row
 * taps push the team id into the shared view model's pageSelectedSubject, and taps on the count
 * title push a refresh signal.
 */
package com.lorriro.feature.newchallenge

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.challenge3.ActivityMetricState
import app.challenge3.ChallengeViewModel as SharedChallengeViewModel
import com.allianz.wellness.R
import com.lorriro.LorriroApp
import com.lorriro.analytics.ManagerAnalytics
import com.lorriro.analytics.enums.EventAction
import com.lorriro.analytics.enums.EventCategory
import com.lorriro.analytics.enums.EventLabel
import com.lorriro.rest.model.enterprise.challenge.Team
import com.lorriro.ui.views.user.AvatarView
import com.allianz.wellness.databinding.FragmentChallengesTeamLeaderboardBinding as FeatureFlagItemBinding
import app.di.AppComponentImpl
import app.ui.divider.DividerItemDecoration
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import app.metrics.ChallengeMetricFormatter
import app.util.observeLiveData
import app.util.hideShimmer as restoreAdapter
import app.util.setVisibleOrGone
import app.util.show
import app.util.showShimmer as showSkeleton

/**
 * display data from team leaderboard
 */
class TeamLeaderboardFragment : Fragment() {

    /**
     * Assigned in onViewCreated; it is scoped to the activity, so other fragments in that activity
     * see the same subjects and LiveData.
     */
    private lateinit var sharedChallengeViewModel: SharedChallengeViewModel

    private var _binding: FeatureFlagItemBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    private val binding get() = _binding!!

    private val disposables = CompositeDisposable()

    lateinit var managerAnalytics: ManagerAnalytics

    companion object {
        /**
         * Default currentTeamId before any challenge arrives; a row is highlighted only when its
         * team id equals currentTeamId.
         */
        const val NO_VALUE = 0
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_challenges_team_leaderboard, container, false)
        // id of the first required child that is missing, reported below
        var missingId = R.id.countTitleLabel
        val countTitleLabel = ViewBindings.findChildViewById<TextView>(view, R.id.countTitleLabel)
        // Each nested check moves missingId to the next child, so if only rankDescription is
        // absent the exception names rankDescription.
        if (countTitleLabel != null) {
            missingId = R.id.leaderBoard
            val leaderBoard = ViewBindings.findChildViewById<RecyclerView>(view, R.id.leaderBoard)
            if (leaderBoard != null) {
                missingId = R.id.rankDescription
                val rankDescription = ViewBindings.findChildViewById<TextView>(view, R.id.rankDescription)
                if (rankDescription != null) {
                    _binding = FeatureFlagItemBinding.bind(view)
                    return binding.root
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear() rather than dispose() leaves the CompositeDisposable usable if the view is
        // created again.
        disposables.clear()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        sharedChallengeViewModel =
                ViewModelProvider(requireActivity())[SharedChallengeViewModel::class.java]

        binding.leaderBoard.apply {
            layoutManager = LinearLayoutManager(requireContext())
            // A new adapter is made for each view; the lateinit property below must be set here
            // before the observer uses it.
            leaderboardAdapter = LeaderboardAdapter(sharedChallengeViewModel.pageSelectedSubject)
            adapter = leaderboardAdapter
            addItemDecoration(DividerItemDecoration(ContextCompat.getDrawable(requireContext(), R.drawable.simple_divider_1dp)!!))
            // Placeholder rows built from the skeleton layout, five of them, until the observer
            // calls restoreAdapter with real data.
            showSkeleton(R.layout.skeleton_item_challenge_participant, 5)
        }

        // Any() is only a trigger value; subscribers of refreshSubject react to the emission, not
        // its content.
        binding.countTitleLabel.setOnClickListener { sharedChallengeViewModel.refreshSubject.onNext(Any()) }

        observeLiveData(sharedChallengeViewModel.challengeLiveData) {
            // Null challenge emissions are ignored, so the placeholders remain until a non-null
            // value arrives.
            it?.let {
                managerAnalytics.trackEvent(EventCategory.CHALLENGE, EventAction.VIEW_CHALLENGE_LEADERBOARD, EventLabel.create(EventLabel.LABEL_CHALLENGE_DETAILS, it.challenge.id.toString()))
                val teams = it.challenge.teams
                val currentTeamId = it.usersTeam
                val currentMetric = it.challenge.metric

                binding.leaderBoard.restoreAdapter()

                // True only for the two Ongoing states named here; for example
                // ActiveWithoutProgress shows the count title and hides the rank description.
                val showPosition = sharedChallengeViewModel.challengeState is ActivityMetricState.Ongoing.ActiveWithoutProgress ||
                        sharedChallengeViewModel.challengeState is ActivityMetricState.Ongoing.ActiveUnknown
                // These are set before setDataSet because its notifyDataSetChanged rebinds rows
                // that read them.
                leaderboardAdapter.showPosition = showPosition
                leaderboardAdapter.currentTeamId = currentTeamId
                leaderboardAdapter.metric = currentMetric

                // A null team list leaves the adapter's previous teams in place.
                teams?.apply {
                    leaderboardAdapter.setDataSet(this)
                }

                binding.rankDescription.setVisibleOrGone(!showPosition)
                binding.countTitleLabel.setVisibleOrGone(showPosition)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        managerAnalytics = (LorriroApp.getInstance().component as AppComponentImpl).managerAnalyticsProvider.get()
    }


    /**
     * Set in onViewCreated; the challenge observer depends on it being assigned first.
     */
    lateinit var leaderboardAdapter: LeaderboardAdapter

    /**
     * Emits the tapped team's id on teamDetailsSelectedSubject.
     */
    class LeaderboardAdapter(val teamDetailsSelectedSubject: PublishSubject<Int>): RecyclerView.Adapter<LeaderboardAdapter.LeaderboardViewHolder>() {

        var showPosition = false
        var teams: List<Team> = listOf()
        var currentTeamId = NO_VALUE
        /**
         * Picks the formatting branch in onBindViewHolder; values outside the three known ones
         * fall through to toString.
         */
        var metric = "steps"

        inner class LeaderboardViewHolder(view: View): RecyclerView.ViewHolder(view) {
            val avatar = itemView.findViewById<AvatarView>(R.id.avatarView)
            val nameLabel = itemView.findViewById<TextView>(R.id.displayName)
            val positionLabel = itemView.findViewById<TextView>(R.id.position)
            val valueLabel = itemView.findViewById<TextView>(R.id.countLabel)
        }

        /**
         * Replaces the list wholesale and redraws every row with no diffing.
         */
        fun setDataSet(teamsList: List<Team>) {
            this.teams = teamsList

            notifyDataSetChanged()
        }

        /**
         * The layout is chosen from showPosition at the moment a holder is created, for example
         * item_challenge_team_list when it is true.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LeaderboardViewHolder {
            val inflater: LayoutInflater = LayoutInflater.from(parent.context)
            val view =
                    if (showPosition)
                        inflater.inflate(R.layout.item_challenge_team_list, parent, false)
                    else inflater.inflate(R.layout.item_challenge_list, parent, false)

            return LeaderboardViewHolder(view)
        }

        override fun onBindViewHolder(holder: LeaderboardViewHolder, position: Int) {
            val team = teams[position]
            holder.avatar.setAvatar(team.content.badgeSrc, team.content.name, true)

            holder.nameLabel.text = team.content.name
            holder.positionLabel.text = team.rank.toString()
            // "distance" and "duration" need resources to build their text, so they use toText;
            // "steps" and any other metric use toString.
            holder.valueLabel.text =
                    when (metric) {
                        "steps" -> ChallengeMetricFormatter.format(metric, team.teamValue.avg).toString()
                        "distance" -> ChallengeMetricFormatter.format(metric, team.teamValue.avg).toText(holder.itemView.context.resources)
                        "duration" -> ChallengeMetricFormatter.format(metric, team.teamValue.avg).toText(holder.itemView.context.resources)
                        else -> ChallengeMetricFormatter.format(metric, team.teamValue.avg).toString()
                    }

            // Labels are only made visible here; when showPosition is false they keep the
            // visibility set in the inflated layout.
            if (showPosition) {
                holder.positionLabel.show()
                holder.valueLabel.show()
            }

            // Both branches set a colour because holders are recycled, and a highlight left over
            // from another team must be overwritten.
            if (currentTeamId == team.id)
                holder.itemView.setBackgroundColor(ContextCompat.getColor(holder.itemView.context, R.color.blue_5))
            else
                holder.itemView.setBackgroundColor(ContextCompat.getColor(holder.itemView.context, R.color.white))

            // The listener is replaced on every bind so it captures the team now shown in this
            // row.
            holder.itemView.setOnClickListener { teamDetailsSelectedSubject.onNext(team.id) }
        }

        override fun getItemCount(): Int = teams.size
    }
}
