/*
 * A fragment that lists a challenge's participants as a paged leaderboard. onCreate takes the
 * presenter and session manager from the app component. onCreateView inflates the layout, checks
 * the required views and stores the binding. onViewCreated sets up the toolbar and the list with
 * placeholder rows, attaches the presenter and subscribes to the repository's leaderboard for the
 * navigation argument challengeId. Results arrive in showParticipants, which removes the
 * placeholders and submits the paged list. onDestroyView detaches the presenter and drops the
 * binding.
 */
package com.lorriro.feature.newchallenge.fullleaderboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import androidx.navigation.fragment.navArgs
import androidx.navigation.ui.NavigationUI
import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.allianz.wellness.databinding.FragmentFullLeaderboardBinding as FullLeaderboardBinding
import logging.Logger
import com.allianz.wellness.R
import com.google.android.material.appbar.AppBarLayout
import com.lorriro.LorriroApp
import com.lorriro.rest.model.enterprise.challenge.Participant
import app.di.AppComponentImpl
import app.ui.divider.DividerItemDecoration as DrawableDividerDecoration
import app.leaderboard.FullLeaderboardFragmentArgs
import app.leaderboard.LeaderboardPresenter2
import app.leaderboard.ParticipantAdapter
import app.model.SessionManager
import app.util.hideShimmer as restoreAdapter
import app.util.showShimmer as showSkeleton

class FullLeaderboardFragment : Fragment(), LeaderboardPresenter2.LeaderboardView {

    /**
     * Created in onCreate, which runs before onViewCreated uses it. It collects the leaderboard
     * subscription.
     */
    lateinit var presenter: LeaderboardPresenter2
    lateinit var loginManager: SessionManager
    lateinit var leaderboardAdapter: ParticipantAdapter
    /**
     * Holds a value only between onCreateView and onDestroyView; the methods that use it assert it
     * is non-null.
     */
    var binding: FullLeaderboardBinding? = null
    /**
     * Supplies challengeId and countTitle from the navigation arguments.
     */
    val args: FullLeaderboardFragmentArgs by navArgs()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_full_leaderboard, container, false)
        // Every child view is required; the first one missing is reported by its resource name
        var missingId = R.id.app_bar_layout
        val appBarLayout = ViewBindings.findChildViewById<AppBarLayout>(rootView, R.id.app_bar_layout)
        if (appBarLayout != null) {
            missingId = R.id.countTitleLabel
            val countTitleLabel = ViewBindings.findChildViewById<TextView>(rootView, R.id.countTitleLabel)
            if (countTitleLabel != null) {
                missingId = R.id.leaderboardList
                val leaderboardList = ViewBindings.findChildViewById<RecyclerView>(rootView, R.id.leaderboardList)
                if (leaderboardList != null) {
                    missingId = R.id.scroll
                    val scroll = ViewBindings.findChildViewById<NestedScrollView>(rootView, R.id.scroll)
                    if (scroll != null) {
                        missingId = R.id.toolbar
                        val toolbar = ViewBindings.findChildViewById<Toolbar>(rootView, R.id.toolbar)
                        if (toolbar != null) {
                            // The root is cast to CoordinatorLayout; a layout with a different
                            // root type would throw a ClassCastException here.
                            binding = FullLeaderboardBinding.bind(rootView as CoordinatorLayout)
                            return binding!!.root
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(missingId))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The presenter is detached before the binding is cleared.
        presenter.detach()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = binding!!

        val toolbar = binding.toolbar
        val navController = Navigation.findNavController(toolbar)
        // Links the toolbar to the NavController found through the view hierarchy. The fixed title
        // is assigned after this setup.
        NavigationUI.setupWithNavController(toolbar, navController)
        toolbar.title = getString(R.string.leader_board)

        leaderboardAdapter = ParticipantAdapter(loginManager)

        val recyclerView = binding.leaderboardList
        recyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = leaderboardAdapter
        val drawable = ContextCompat.getDrawable(requireContext(), R.drawable.simple_divider_1dp)!!
        recyclerView.addItemDecoration(DrawableDividerDecoration(drawable))
        // Shows five skeleton placeholder rows until showParticipants restores the real adapter.
        recyclerView.showSkeleton(R.layout.skeleton_item_challenge_participant,5)

        binding.countTitleLabel.text = args.countTitle

        // Asking for data
        val challengeId = args.challengeId
        // The presenter is attached before the subscription is created and registered with it.
        presenter.attach(this)

        val leaderboardSubscription = presenter.challengeRepository.getLeaderboard(challengeId)
                .subscribe({ showParticipants(it) }, { Logger.logFailure(it) })
        presenter.addSubscription(leaderboardSubscription)
    }

    override fun showParticipants(participants: PagedList<Participant>) {
        val binding = binding!!
        // The placeholders are removed before the list is submitted. The layout animation then
        // runs for the newly shown rows.
        binding.leaderboardList.restoreAdapter()
        leaderboardAdapter.submitList(participants)
        binding.leaderboardList.scheduleLayoutAnimation()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The component is cast to its implementation to reach its providers directly.
        val component = LorriroApp.instance.component as AppComponentImpl
        presenter = LeaderboardPresenter2(component.challengeRepositoryProvider.get(),component.managerAnalyticsProvider.get())
        loginManager = component.sessionManager()
    }
}
