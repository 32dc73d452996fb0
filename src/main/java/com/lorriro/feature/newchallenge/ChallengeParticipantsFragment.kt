/*
 * Lists a challenge's participants. onCreate builds the presenter from the app component.
 * onViewCreated sets up the list with a skeleton, attaches the presenter, records a view event and
 * subscribes to the leaderboard, handing the subscription to the presenter. onDestroyView detaches
 * the presenter and clears the list's adapter and the binding. Results go into an adapter held by
 * the fragment, and the empty text appears when a result is empty or an error arrives while the
 * adapter holds no items.
 */
package com.lorriro.feature.newchallenge

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.ui.setupWithNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.challenge3.ChallengeUseCase as ChallengeInfoPresenter
import app.challenge3.ChallengeParticipantsFragmentArgs
import app.challenge3.ParticipantsAdapter
import com.allianz.wellness.R
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.lorriro.LorriroApp
import com.lorriro.analytics.enums.EventAction
import com.lorriro.analytics.enums.EventCategory
import com.lorriro.analytics.enums.EventLabel
import app.di.AppComponentImpl
import app.util.hideShimmer
import app.util.setVisibleOrGone
import app.ui.divider.DividerItemDecoration as DrawableDividerDecoration
import app.challenge2.ChallengeInfoErrorLogger
import com.allianz.wellness.databinding.FragmentChallengeParticipantsBinding
import app.util.showShimmer as showSkeleton

class ChallengeParticipantsFragment : Fragment() {

    private var _binding: FragmentChallengeParticipantsBinding? = null

    private val binding get() = _binding!!

    private val navArgs: ChallengeParticipantsFragmentArgs by navArgs()

    /**
     * Created once per fragment instance, so it outlives individual views, and items submitted
     * earlier stay in it across view recreation.
     */
    private val adapter = ParticipantsAdapter()

    /**
     * Set in onCreate, which runs before onCreateView and onViewCreated, so both view callbacks
     * can use it.
     */
    private lateinit var presenter: ChallengeInfoPresenter

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_challenge_participants, container, false)
        // Id of the child view looked up last, reported when it is missing
        var missingId = R.id.app_bar_layout
        val appBarLayout = ViewBindings.findChildViewById<AppBarLayout>(view, R.id.app_bar_layout)
        if (appBarLayout != null) {
            missingId = R.id.collapsing_toolbar_layout
            val collapsingToolbarLayout = ViewBindings.findChildViewById<CollapsingToolbarLayout>(
                    view, R.id.collapsing_toolbar_layout
            )
            if (collapsingToolbarLayout != null) {
                // Each view that is found moves missingId on to the next; for example, a missing
                // participanList makes the message name that id.
                missingId = R.id.noParticipans
                val noParticipans = ViewBindings.findChildViewById<TextView>(view, R.id.noParticipans)
                if (noParticipans != null) {
                    missingId = R.id.participanList
                    val participanList = ViewBindings.findChildViewById<RecyclerView>(view, R.id.participanList)
                    if (participanList != null) {
                        missingId = R.id.toolbar
                        val toolbar = ViewBindings.findChildViewById<Toolbar>(view, R.id.toolbar)
                        if (toolbar != null) {
                            // The cast throws if the layout's root is not a CoordinatorLayout.
                            _binding = FragmentChallengeParticipantsBinding.bind(view as CoordinatorLayout)

                            return binding.root
                        }
                    }
                }
            }
        }
        throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Paired with the attach in onViewCreated, and done before the binding is cleared.
        presenter.detach()
        // Removes the fragment-held adapter from the RecyclerView that is going away.
        _binding?.participanList?.adapter = null
        _binding = null
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val toolbar = binding.toolbar

        toolbar.setupWithNavController(toolbar.findNavController())
        // Set after setupWithNavController, so this title replaces whatever title the navigation
        // setup applied.
        toolbar.title = getString(R.string.challenge_participants_title)

        binding.participanList.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@ChallengeParticipantsFragment.adapter

            // The !! throws if the divider drawable cannot be loaded.
            addItemDecoration(
                    DrawableDividerDecoration(
                            /* drawable = */ ContextCompat.getDrawable(requireContext(), R.drawable.simple_divider_1dp)!!
                    )
            )

            // Shows five skeleton participant rows until the first result or error arrives.
            showSkeleton(R.layout.skeleton_item_challenge_participant, 5)
        }

        val challengeId = navArgs.challengeId

        // Attached before the analytics call and the subscription, both of which go through the
        // presenter.
        presenter.attach(this)

        // The event label combines the challenge-details label with this challenge's id.
        presenter.managerAnalytics.trackEvent(
                EventCategory.CHALLENGE,
                EventAction.VIEW_CHALLENGE_PARTICIPANTS,
                EventLabel.create(EventLabel.LABEL_CHALLENGE_DETAILS, challengeId)
        )

        val disposable = presenter.challengeRepository.getLeaderboard(challengeId)
                .subscribe(
                        /* onNext = */ { participants ->
                            // SwitchConsumer kind 11: the skeleton gives way to the participants,
                            // or to the empty text when there are none.
                            binding.participanList.hideShimmer()
                            // The adapter holds the latest list, which the error branch checks
                            // through itemCount.
                            adapter.submitList(participants)
                            // Replays the list's layout animation for the newly submitted items.
                            binding.participanList.scheduleLayoutAnimation()
                            binding.noParticipans.setVisibleOrGone(participants.isEmpty())
                        },
                        /* onError = */ { error ->
                            binding.participanList.hideShimmer()
                            // For example, an error after an earlier non-empty list keeps those
                            // rows and hides the empty text; with 0 items the empty text is shown.
                            binding.noParticipans.setVisibleOrGone(adapter.itemCount == 0)
                            ChallengeInfoErrorLogger.LOGGER_GENERIC_21.accept(error)
                        }
                )

        // The presenter keeps the subscription alongside its attach and detach.
        presenter.addSubscription(disposable)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The cast throws if the app's component is not an AppComponentImpl.
        val app = LorriroApp.instance
        val injector = app.component as AppComponentImpl

        // The repository and analytics come from the component; onViewCreated reaches them through
        // challengeRepository and managerAnalytics.
        presenter = ChallengeInfoPresenter(
                /* repository = */ injector.challengeRepositoryProvider.get(),
                /* analytics = */ injector.managerAnalyticsProvider.get(),
                0
        )
    }

}
