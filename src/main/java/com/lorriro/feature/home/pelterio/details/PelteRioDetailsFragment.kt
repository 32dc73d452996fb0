/*
 * Hosts the weekly target details screen: it builds its presenter from the app component, binds a
 * toolbar-and-list layout by hand, and renders the component lists the presenter pushes through a
 * list adapter. The presenter is created in onCreate, attached and loaded in onViewCreated, loaded
 * again on each resume, and detached when the view is destroyed. Taps in the adapter go through
 * the presenter, which records an analytics event and calls the view methods here. Those methods
 * open the tracker list, the history screen, the change-target screen or the weekly target web
 * page.
 */
package com.lorriro.feature.home.pelterio.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import actionplan.progress.AppUtilsKt
import browser.CustomTabsLauncher
import com.allianz.wellness.R
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.lorriro.LorriroApp
import com.lorriro.analytics.ScreenNames
import com.lorriro.analytics.enums.EventAction
import com.lorriro.analytics.enums.EventCategory
import com.lorriro.analytics.enums.EventLabel
import com.lorriro.feature.tracker.list.TrackerListActivity
import com.urbanairship.UAirship
import app.di.AppComponentImpl
import app.pelterio.ActionPelteRioDetailsToChangeTarget
import app.pelterio.PelteRioViewModel
import app.pelterio.ScreenComponent
import app.layouts.ToolbarRecyclerBinding
import logging.Logger
import app.sync.RefreshTimer
import app.ui.UiUtils
import app.util.hideShimmer as restoreAdapter
import app.util.showShimmer as showSkeletonWithDefaults
import tracking.ScreenTracking

/**
 * Shows the details of the weekly keep moving target and handles the result of a target change.
 */
class PelteRioDetailsFragment : Fragment(), PelteRioViewModel.PelteRioView {

    /**
     * Set in onCreateView and cleared in onDestroyView; onViewCreated and showComponents
     * dereference it with !!, so they rely on running only while the view exists.
     */
    var binding: ToolbarRecyclerBinding? = null

    /**
     * Assigned in onCreate; the adapter below reads it lazily, so the adapter must not be touched
     * before onCreate has run.
     */
    lateinit var presenter: PelteRioViewModel

    /**
     * Built on first use in onViewCreated and kept for the fragment's lifetime, so the same
     * adapter is set again on a recreated RecyclerView.
     */
    private val viewAdapter: PelteRioDetailsScreenAdapter
            by lazy {
                with(presenter) {
                    // The six callbacks are, in order: open the tracker list, open the weekly
                    // target page, toggle a progress card, open history, open the weekly target
                    // page with the same event, and open the change-target screen.
                    PelteRioDetailsScreenAdapter(
                            {
                                // When view is null the navigation is skipped, but the event below
                                // is still tracked.
                                view?.showLoading()
                                analytics.trackEventLabel(EventCategory.WEEKLY_TARGET_DETAIL, EventAction.CLICK, EventLabel.ACTION_GO_TO_TRACKERS_SCREEN)
                            },
                            {
                                view?.showMessage(sessionManager.weeklyTargetUrl)
                                analytics.trackEventLabel(EventCategory.WEEKLY_TARGET, EventAction.PAGEVIEW, EventLabel.ACTION_FAQ)
                            },
                            { action ->
                                // expand or collapse the matching progress card
                                screenComponents = screenComponents.map { component ->
                                    if (component is ScreenComponent.WeeklyProgressItem && component.getStableId() == action.itemIdentifier) {
                                        // Only a WeeklyProgressItem whose stable id equals the
                                        // tapped item's id changes; with cards A, B, C and a tap
                                        // on B, the new list is A, a copy of B with the new
                                        // expanded flag, C.
                                        component.copy(expanded = action.isExpanded)
                                    } else {
                                        component
                                    }
                                }.toMutableList()
                                notifyView(false)
                            },
                            {
                                view?.hideLoading()
                                analytics.trackEventLabel(EventCategory.WEEKLY_TARGET, EventAction.CLICK, EventLabel.ACTION_HISTORY)
                            },
                            {
                                view?.showMessage(sessionManager.weeklyTargetUrl)
                                analytics.trackEventLabel(EventCategory.WEEKLY_TARGET, EventAction.PAGEVIEW, EventLabel.ACTION_FAQ)
                            },
                            { selectedIndex?.let { view?.showProgress(it.toInt()) } }
                    )
                }
            }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Dependencies come from the application-wide component, cast to its concrete
        // implementation to reach the providers; any other component type would throw a
        // ClassCastException here.
        with(LorriroApp.instance.component as AppComponentImpl) {
            presenter = PelteRioViewModel(
                    pelteRioRepositoryProvider.get(),
                    managerAnalyticsProvider.get(),
                    remoteConfigReader(),
                    RefreshTimer(trackerConnectionPreferences(), remoteConfigReader())
            )
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_keep_moving_details, container, false)
        // missingId always holds the id being looked up, so the exception at the end names the
        // first view absent from the layout.
        var missingId = R.id.app_bar_layout
        val appBarLayout = ViewBindings.findChildViewById<AppBarLayout>(view, R.id.app_bar_layout)
        if (appBarLayout != null) {
            missingId = R.id.collapsing_toolbar_layout
            val collapsingToolbarLayout =
                    ViewBindings.findChildViewById<CollapsingToolbarLayout>(view, R.id.collapsing_toolbar_layout)
            if (collapsingToolbarLayout != null) {
                missingId = R.id.pelteRioView
                val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.pelteRioView)
                if (recyclerView != null) {
                    missingId = R.id.toolbar
                    val toolbar = ViewBindings.findChildViewById<Toolbar>(view, R.id.toolbar)
                    if (toolbar != null) {
                        // The last argument is the layout type, and the when below returns the
                        // root view for every value.
                        val binding = ToolbarRecyclerBinding(
                                view as CoordinatorLayout,
                                appBarLayout,
                                collapsingToolbarLayout,
                                recyclerView,
                                toolbar,
                                1
                        )
                        this.binding = binding
                        return when (binding.layoutType) {

                            else -> binding.rootView

                        }
                    }
                }
            }
        }
        // Reached only when one of the four lookups returned null; getResourceName gives the full
        // package:type/name form.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching here pairs with attach in onViewCreated, so a recreated view attaches again
        // before its next load.
        presenter.detach()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // track the screen view
        val screenName = ScreenNames.PelteRio.DETAILS.property
        // The value returned by ScreenTracking.trackScreen is what gets passed to the logger.
        Logger.log(ScreenTracking.trackScreen(UAirship.shared().analytics, screenName, "tracked: ", screenName))

        // set up the toolbar and the list
        binding!!.let { binding ->
            with(binding) {
                val navController = findNavController()
                // An AppBarConfiguration built from the graph treats only its start destination as
                // top level, so the toolbar shows an up arrow on any other destination.
                toolbar.setupWithNavController(navController, AppBarConfiguration(navController.graph))
                with(recyclerView) {
                    // A skeleton placeholder is shown right after the adapter is set and stays
                    // until showComponents delivers data.
                    adapter = viewAdapter

                    // show content loader by default
                    showSkeletonWithDefaults(R.layout.skeleton_item_keep_moving_progress)
                }
            }
        }

        // show a snackbar when the target has been changed successfully
        AppUtilsKt.getBackStackResult<Boolean>(this, "key_show_success_snackbar")?.let {
            // Only a true result shows the snackbar, but the result is cleared in both cases so it
            // is not shown again when the view is recreated.
            if (it) {
                activity?.let { activity ->
                    UiUtils.showSnackbarResource(
                            activity,
                            R.string.change_target_success_msg
                    )
                }
            }
            AppUtilsKt.clearBackStackResult<Any>(this, "key_show_success_snackbar")
        }

        with(presenter) {
            // Attach comes before the first load, so results from that load can reach this
            // fragment.
            attach(this@PelteRioDetailsFragment)
            analytics.trackEventLabel(EventCategory.WEEKLY_TARGET, EventAction.PAGEVIEW, EventLabel.DETAILS)
            // onResume follows this on first display, so the screen loads with true here and then
            // again with false.
            load(true)
        }

    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen, for example after coming back from the change-target
        // or tracker list screens.
        presenter.load(false)
    }

    override fun showLoading() {
        // Reached through the first adapter callback; the tracker list opens as a separate
        // activity rather than a navigation destination.
        startActivity(
                TrackerListActivity.createIntent(requireContext())
        )
    }

    override fun showMessage(infoUrl: String) {
        // Receives the weekly target URL from the adapter callbacks and opens it in a Custom Tab
        // over this activity.
        CustomTabsLauncher.openInCustomTab(requireActivity(), infoUrl, true)
    }

    override fun showProgress(index: Int) {
        // The index comes from the presenter's selectedIndex, converted to Int by the sixth
        // adapter callback.
        findNavController().navigate(
                ActionPelteRioDetailsToChangeTarget(index)
        )
    }

    override fun showComponents(
            components: List<ScreenComponent>,
            submitToAdapter: Boolean
    ) {
        with(viewAdapter) {
            // The list is submitted first and the skeleton is hidden after it, on every call and
            // not only the first.
            submitList(components)
            with(binding!!.recyclerView) {

                // hide content loader
                restoreAdapter()

            }

            // The entry animation runs only when requested and the adapter has items; a call with
            // true and zero items skips it.
            if (submitToAdapter && itemCount > 0) binding!!.recyclerView.scheduleLayoutAnimation()
        }
    }

    override fun hideLoading() {
        // Reached from the fourth adapter callback; goes to the history screen through a fixed
        // action id.
        findNavController().navigate(
                ActionOnlyNavDirections(R.id.action_PelteRioDetails_to_PelteRioHistory)
        )
    }

}
