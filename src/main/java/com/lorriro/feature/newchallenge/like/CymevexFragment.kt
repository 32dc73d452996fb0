/*
 * Shows the paged list of users returned for a post's likes, under a collapsing toolbar. onCreate
 * must run first, because it pulls the session manager and view-model factory from the app
 * component that the later callbacks rely on. onCreateView binds the required child views and
 * creates the view model. onViewCreated sets up the adapter, toolbar and divider, and puts a
 * placeholder on the list. After TASK_DELAY it builds a LiveData of paged users from
 * LikesDataSourceFactory and observes it with LikesSubscriber, which swaps the placeholder for the
 * real rows.
 */
package com.lorriro.feature.newchallenge.like

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.ui.setupWithNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.allianz.wellness.R
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.lorriro.LorriroApp
import com.lorriro.rest.model.enterprise.challenge.User
import app.cymevex.CymevexAdapter
import app.cymevex.CymevexFragmentArgs
import app.cymevex.CymevexViewModel
import androidx.paging.LivePagedListBuilder
import app.di.ActionToProfileArgs
import app.di.AppComponentImpl
import app.layouts.ToolbarRecyclerBinding
import app.model.SessionManager
import app.ui.divider.DividerItemDecoration as SimpleDividerDecoration
import app.util.showShimmer as showSkeleton
import app.util.observeLiveData
import app.challenge3.LikesDataSourceFactory
import androidx.lifecycle.viewModelScope

class CymevexFragment : Fragment() {
    private lateinit var loginManager : SessionManager
    /**
     * Non-null only between onCreateView and onDestroyView. LikesSubscriber reads it with !!, so
     * anything touching it must run inside that window.
     */
    internal var binding: ToolbarRecyclerBinding? = null

    private lateinit var viewModelFactory: ViewModelProvider.Factory
    private lateinit var viewModel: CymevexViewModel

    /**
     * Internal so LikesSubscriber can hand each new PagedList to it.
     */
    internal var adapter: CymevexAdapter? = null
    /**
     * Supplies postID, which picks the post whose likes are loaded.
     */
    private val navArgs by navArgs<CymevexFragmentArgs>()
    /**
     * Tapping a row navigates with an ActionToProfileArgs built from the tapped user.
     */
    private val cymevexClickListener: (User) -> Unit = { user -> findNavController().navigate(ActionToProfileArgs(user)) }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The cast throws ClassCastException if the app's component is any other implementation.
        val component = (LorriroApp.instance.component as AppComponentImpl)
        loginManager = component.sessionManager()
        viewModelFactory = component.viewModelFactory()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so the fragment does not keep destroyed views alive.
        binding = null
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_cymevex, container, false)

        // Each required child view is looked up in turn; the first missing one is reported by name
        var missingId = R.id.app_bar_layout
        val appBarLayout = ViewBindings.findChildViewById<AppBarLayout>(view, R.id.app_bar_layout)
        if (appBarLayout != null) {
            missingId = R.id.collapsing_toolbar_layout
            val collapsingToolbarLayout =
                ViewBindings.findChildViewById<CollapsingToolbarLayout>(view, R.id.collapsing_toolbar_layout)
            if (collapsingToolbarLayout != null) {
                missingId = R.id.likesList
                val likesList = ViewBindings.findChildViewById<RecyclerView>(view, R.id.likesList)
                if (likesList != null) {
                    missingId = R.id.toolbar
                    val toolbar = ViewBindings.findChildViewById<Toolbar>(view, R.id.toolbar)
                    if (toolbar != null) {
                        // The inflated root must be a CoordinatorLayout, or this cast throws.
                        binding = ToolbarRecyclerBinding(
                            view as CoordinatorLayout, appBarLayout, collapsingToolbarLayout, likesList, toolbar, 0
                        )

                        // Scoped to this fragment, so the same view model is returned across view
                        // re-creation and configuration changes.
                        viewModel = ViewModelProvider(this, viewModelFactory).get(CymevexViewModel::class.java)
                        return binding!!.root
                    }
                }
            }
        }
        // Reached only when a lookup returned null; missingId then holds the first ID that was not
        // found.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A new adapter is built for every new view, so it never outlives the RecyclerView it is
        // attached to.
        adapter = CymevexAdapter(cymevexClickListener, loginManager)

        val toolbar = binding!!.toolbar
        // Ties the toolbar's navigation button to the NavController's back stack.
        toolbar.setupWithNavController(findNavController())
        toolbar.title = getString(R.string.likes_title)

        val recyclerView = binding!!.recyclerView
        recyclerView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        recyclerView.adapter = adapter

        val drawable = ContextCompat.getDrawable(requireContext(), R.drawable.simple_divider_1dp)
        // The !! throws if the divider drawable cannot be resolved.
        recyclerView.addItemDecoration(SimpleDividerDecoration(drawable!!))

        // The placeholder stays until LikesSubscriber calls the matching hideShimmer on the first
        // delivered list.
        recyclerView.showSkeleton(R.layout.skeleton_item_challenge_participant, 5)

        // Runs TASK_DELAY ms after setup. The factory gets the repository, the post ID and
        // viewModelScope, and the page size comes from the repository's pagingConfig. Every
        // PagedList the LiveData emits goes to LikesSubscriber.
        recyclerView.postDelayed({ observeLiveData(LivePagedListBuilder(LikesDataSourceFactory(viewModel.challengeRepository, navArgs.postID, viewModel.viewModelScope), viewModel.challengeRepository.pagingConfig).build(), LikesSubscriber(this)) }, TASK_DELAY.toLong())
    }

}

/**
 * In milliseconds, since postDelayed takes milliseconds, so 500 waits half a second.
 */
internal const val TASK_DELAY = 500
