/*
 * Shows a short challenge leaderboard fed by the teamsLiveData of a challenge view model shared
 * across the activity. onCreate gets the session manager, builds the adapter and fetches the
 * shared view model. onViewCreated then sets up the list with five skeleton rows and observes the
 * data. Each non-null emission hands the current challengeState to the adapter and picks which
 * header view to show. It also replaces the participant list and shows the full-leaderboard button
 * only when there are more than 20 participants. The adapter chooses its row layout and binding
 * from challengeState, and any state other than the three Ongoing variants throws.
 */
package com.lorriro.feature.newchallenge

import app.challenge3.LeaderboardClickListener
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.allianz.wellness.R
import com.lorriro.LorriroApp
import com.lorriro.rest.model.enterprise.challenge.Participant
import com.lorriro.ui.views.user.AvatarView
import app.challenge3.ActivityMetricState
import app.challenge3.ChallengeViewUtils
import app.challenge3.ChallengeViewModel as SharedChallengeViewModel
import app.challenge3.UserClickListener
import androidx.core.content.ContextCompat as a_2
import app.ui.divider.DividerItemDecoration as DividerDecoration
import io.reactivex.disposables.CompositeDisposable as DisposableBag
import androidx.viewbinding.ViewBindings as d_2
import com.allianz.wellness.databinding.ItemChallengeLeaderboardParticipantBinding
import app.model.SessionManager
import app.util.observeLiveData
import app.util.hideShimmer as restoreAdapter
import app.util.showShimmer as showSkeleton
import com.allianz.wellness.databinding.FragmentChallengesSmallLeaderboardBinding as PayloadSyncer
import com.allianz.wellness.databinding.ItemChallengeListBinding
import app.di.AppComponentImpl

class SmallLeaderboardFragment : Fragment() {

    private lateinit var sessionManager: SessionManager

    /**
     * Cleared in onDestroyView. Because clear, unlike dispose, leaves a CompositeDisposable
     * usable, the bag can serve a recreated view.
     */
    private val disposables = DisposableBag()

    private lateinit var sharedChallengeViewModel: SharedChallengeViewModel
    private lateinit var leaderboardAdapter: LeaderboardAdapter
    /**
     * Valid only while the view exists. It is set in onCreateView and nulled in onDestroyView.
     */
    private var binding: PayloadSyncer? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_challenges_small_leaderboard, container, false)
        // Bind the required views, reporting the id of the first one that is missing.
        var missingId = R.id.countTitleLabel
        val countTitleLabel = d_2.findChildViewById<View>(view, R.id.countTitleLabel) as TextView?
        if (countTitleLabel != null) {
            missingId = R.id.fullLeaderboardButton
            val fullLeaderboardButton = d_2.findChildViewById<View>(view, R.id.fullLeaderboardButton) as TextView?
            if (fullLeaderboardButton != null) {
                missingId = R.id.leaderBoard
                val leaderBoard = d_2.findChildViewById<View>(view, R.id.leaderBoard) as RecyclerView?
                if (leaderBoard != null) {
                    missingId = R.id.rankDescription
                    val rankDescription = d_2.findChildViewById<View>(view, R.id.rankDescription) as TextView?
                    if (rankDescription != null) {
                        // All four required views were found, so bind the whole layout, keep it
                        // and return its root.
                        return PayloadSyncer.bind(view)
                            .also { binding = it }
                            .root
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        disposables.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Null emissions are ignored, so the skeleton rows stay until real data arrives.
        observeLiveData(sharedChallengeViewModel.teamsLiveData) { inputData ->
            if (inputData != null) {
                (binding!!.leaderBoard as RecyclerView).run {
                    // Paired with showSkeleton below and called before real rows are shown.
                    restoreAdapter()

                    (binding!!.countTitleLabel as TextView).text = ChallengeViewUtils
                        .metricLabel(
                            context = requireContext(),
                            challengeType = inputData.challengeActivity
                        )

                    // Must be assigned before the adapter creates any view holder, because
                    // onCreateViewHolder and onBindViewHolder read this lateinit field. It is
                    // refreshed on every emission.
                    leaderboardAdapter.challengeState = sharedChallengeViewModel.challengeState
                    // With progress, the rank description shows and the count label hides. The two
                    // other Ongoing states do the opposite. Any other state throws.
                    when (sharedChallengeViewModel.challengeState) {
                        is ActivityMetricState.Ongoing.ActiveWithoutProgress,
                        is ActivityMetricState.Ongoing.ActiveUnknown -> {
                            binding!!.rankDescription.visibility = View.GONE
                            binding!!.countTitleLabel.visibility = View.VISIBLE
                        }
                        is ActivityMetricState.Ongoing.ActiveWithProgress -> {
                            binding!!.rankDescription.visibility = View.VISIBLE
                            binding!!.countTitleLabel.visibility = View.GONE
                        }
                        else -> throw UnsupportedOperationException("State is not supported")
                    }

                    inputData.participants?.let {
                        // A null participant list keeps the previous rows. A non-null one replaces
                        // the list wholesale, and notifyDataSetChanged rebinds every row.
                        leaderboardAdapter.participants = it
                        leaderboardAdapter.notifyDataSetChanged()
                    }

                    binding!!.fullLeaderboardButton.run {
                        // Uses participantsCount rather than the list size. For example, 21 shows
                        // the button and exactly 20 hides it.
                        visibility = if (inputData.participantsCount > 20) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }

                        // The listener is set again on every emission, replacing the previous one.
                        setOnClickListener(
                            LeaderboardClickListener(sharedChallengeViewModel.leaveSubject, 1)
                        )
                    }
                }
            }
        }

        (binding!!.leaderBoard as RecyclerView).run {
            // Set up once per view: vertical list, the shared adapter and a 1dp divider drawable.
            // The !! assumes the drawable resource exists.
            layoutManager = LinearLayoutManager(
                requireContext(),
                LinearLayoutManager.VERTICAL,
                false
            )
            adapter = leaderboardAdapter

            addItemDecoration(
                DividerDecoration(
                    a_2.getDrawable(requireContext(), R.drawable.simple_divider_1dp)!!,
                    false
                )
            )

            // Shows five placeholder rows from the skeleton layout until the observer above gets
            // data.
            showSkeleton(
                layoutRes = R.layout.skeleton_item_challenge_participant,
                itemCount = 5
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // sessionManager must be set first because the adapter is constructed with it.
        sessionManager = (LorriroApp.instance.component as AppComponentImpl).sessionManager()
        leaderboardAdapter = LeaderboardAdapter(sessionManager)
        sharedChallengeViewModel = ViewModelProvider(requireActivity()).get(SharedChallengeViewModel::class.java)
    }

    /**
     * Holds the rows for the current challengeState. Both the layout built and the cast of each
     * holder depend on that state, so it must be assigned before the list is attached and laid
     * out.
     */
    class LeaderboardAdapter(private val sessionManager: SessionManager) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        var participants = emptyList<Participant>()

        lateinit var challengeState: ActivityMetricState

        override fun getItemCount(): Int = participants.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The participant's user, used for the avatar, the name and the current-user check
            // below.
            val participant = participants[position].user
            when {
                // The flag compares each rank with the one before it. With ranks 1, 2, 2, 5, index
                // 1 (1+1 = 2) and index 2 (equal) give false, while index 3 (5 is neither 2 nor 3)
                // gives true. Index 0 is always false.
                challengeState is ActivityMetricState.Ongoing.ActiveWithoutProgress
                        || challengeState is ActivityMetricState.Ongoing.ActiveUnknown -> {
                    // The flag is set when the rank jumps compared to the previous participant.
                    (holder as ParticipantViewHolder).binding.item.bindParticipant(
                        participants[position],
                        position != 0 &&
                                !(participants[position - 1].rank == participants[position].rank
                                        || participants[position - 1].rank + 1 == participants[position].rank),
                        sessionManager.userId
                    )
                }
                else -> {
                    (holder as ListItemViewHolder).binding.run {
                        (avatarView as AvatarView).setAvatar(
                            participant.profilePicture,
                            participant.displayName,
                            true
                        )
                        (displayName as TextView).text = participant.displayName
                    }
                }
            }

            // The listener is set or cleared on every bind because holders are recycled. Otherwise
            // a row could keep a listener left over from another participant.
            if(sessionManager.isCurrentUser(participant)) {
                holder.itemView.setOnClickListener(UserClickListener(participant, 0))
            } else {
                holder.itemView.setOnClickListener(null)
            }
        }

        /**
         * getItemViewType is not overridden, so viewType is ignored. The layout follows
         * challengeState at the moment the holder is created.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            when (challengeState) {
                is ActivityMetricState.Ongoing.ActiveWithProgress -> {
                    return ListItemViewHolder(
                        ItemChallengeListBinding.inflate(inflater, parent, false)
                    )
                }
                is ActivityMetricState.Ongoing.ActiveWithoutProgress,
                is ActivityMetricState.Ongoing.ActiveUnknown -> {
                    return ParticipantViewHolder(
                        ItemChallengeLeaderboardParticipantBinding.bind(
                            inflater.inflate(
                                R.layout.item_challenge_leaderboard_participant,
                                parent,
                                false
                            ) as LeaderboardParticipantItem
                        )
                    )
                }
                else -> throw UnsupportedOperationException("State $challengeState is not supported")
            }
        }

        /**
         * Wraps the participant-row binding, using its item view as the holder's root.
         */
        class ParticipantViewHolder constructor(
            val binding: ItemChallengeLeaderboardParticipantBinding
        ) : RecyclerView.ViewHolder(binding.item)

        /**
         * Wraps the simple avatar-and-name row used while the challenge shows progress.
         */
        class ListItemViewHolder constructor(
            val binding: ItemChallengeListBinding
        ) : RecyclerView.ViewHolder(binding.root)
    }
}
