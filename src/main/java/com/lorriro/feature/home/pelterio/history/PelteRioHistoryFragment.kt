/*
 * Shows a scrolling list of past weekly targets. onCreate builds the presenter from the app
 * component. onCreateView inflates and binds the layout. onViewCreated then tracks the screen,
 * hooks the toolbar to navigation, puts a skeleton in the list and subscribes to the repository's
 * weekly history. Each emission reaches onWeeklyHistorySelected, which removes the skeleton and
 * replaces every row, while stream errors are only logged. The bindings are non-null only between
 * onCreateView and onDestroyView, and every !! access relies on that window.
 */
package com.lorriro.feature.home.pelterio.history

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.allianz.wellness.R
import com.lorriro.LorriroApp
import com.lorriro.analytics.ScreenNames.PelteRio
import com.lorriro.analytics.enums.EventAction
import com.lorriro.analytics.enums.EventCategory
import com.lorriro.rest.model.timeline.weeklytarget.WeeklyTargetHistory
import com.urbanairship.UAirship
import com.allianz.wellness.databinding.FragmentKeepMovingHistoryBinding
import app.di.AppComponentImpl
import app.melravio.PelteRioPresenter
import app.melravio.WeeklyHistoryAdapter
import logging.Logger
import tracking.ScreenTracking
import app.util.hideShimmer as restoreAdapter
import app.util.showShimmer as showSkeletonWithDefaults
import io.reactivex.functions.Consumer
import timber.log.Timber

/**
 * Shows the weekly target history list. Data arrives through PelteRioPresenter.Listener once the
 * history subscription made in onViewCreated emits.
 */
class PelteRioHistoryFragment : Fragment(), PelteRioPresenter.Listener {

    /**
     * Created once per fragment instance, so it outlives each view; onDestroyView unhooks it from
     * the RecyclerView so the old view tree is not held through it.
     */
    private val adapter: WeeklyHistoryAdapter = WeeklyHistoryAdapter()
    /**
     * Set in onCreate, which the fragment lifecycle runs before onViewCreated and onDestroyView,
     * both of which use it.
     */
    private lateinit var presenter: PelteRioPresenter
    private var binding: FragmentKeepMovingHistoryBinding? = null
    private var toolbarBinding: FragmentKeepMovingHistoryBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws ClassCastException if the application component is any other implementation.
        val component = LorriroApp.instance.component as AppComponentImpl
        presenter = PelteRioPresenter(
            component.pelteRioRepositoryProvider.get(),
            component.managerAnalyticsProvider.get()
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_keep_moving_history, container, false)
        // Fails fast with a NullPointerException naming the resource if the inflated layout has no
        // view with id history.
        val history = ViewBindings.findChildViewById<RecyclerView>(view, R.id.history)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.history)
            )
        // The cast throws ClassCastException unless the layout root is a CoordinatorLayout.
        val viewBinding = FragmentKeepMovingHistoryBinding.bind(view as CoordinatorLayout)
        binding = viewBinding
        toolbarBinding = FragmentKeepMovingHistoryBinding.bind(viewBinding.root)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val screenName = PelteRio.HISTORY.property
        Logger.log(
            ScreenTracking.trackScreen(
                UAirship.shared().analytics,
                screenName,
                "tracked: ",
                screenName
            )
        )

        val toolbar = toolbarBinding!!.toolbar
        val navController = findNavController()
        // AppBarConfiguration built from the graph treats the graph's start destination as top
        // level, so the toolbar shows an up arrow only on other destinations.
        toolbar.setupWithNavController(navController, AppBarConfiguration(navController.graph))

        binding!!.history.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = this@PelteRioHistoryFragment.adapter
            // The skeleton rows stay visible until the first history emission calls
            // restoreAdapter.
            showSkeletonWithDefaults(R.layout.skeleton_item_keep_moving_progress)
        }

        presenter.apply {
            // Attached before the subscription is made, so the listener is in place before any
            // history can arrive.
            attach(this@PelteRioHistoryFragment)
            analytics.trackEvent(EventCategory.WEEKLY_TARGET, EventAction.PAGEVIEW, pageTitle)
            // The stream goes to onWeeklyHistorySelected; a failure goes only to Timber, so the
            // skeleton then stays on screen.
            addSubscription(
                pelteRioRepository.fetchWeeklyTargetHistory().subscribe(
                    Consumer { onWeeklyHistorySelected(it) },
                    Consumer<Throwable> { Timber.e(it) }
                )
            )
        }
    }

    override fun onWeeklyHistorySelected(weeklyTargetHistory: WeeklyTargetHistory) {

        binding!!.history.restoreAdapter()

        // Throws if the weekly goal is not a number
        weeklyTargetHistory.weeklyGoal.toInt()

        // toList builds a new list, so the adapter never shares the model's collection; the whole
        // list is swapped, which is why notifyDataSetChanged rather than ranged updates follows.
        adapter.weeks = weeklyTargetHistory.weeklyHistory.toList()
        adapter.notifyDataSetChanged()
        // Replays the RecyclerView's layout animation so the new rows animate in after each
        // update.
        binding!!.history.scheduleLayoutAnimation()
    }

    override fun onDestroyView() {
        // The presenter is detached before the adapter is cleared and the bindings are nulled, so
        // listener calls stop before the views go away.
        presenter.detach()
        binding!!.history.adapter = null
        binding = null
        toolbarBinding = null
        super.onDestroyView()
    }

    /**
     * Resolved on every read, so it needs the fragment to be attached to a context.
     */
    private val pageTitle: String
        get() = resources.getString(R.string.keep_moving_history_title_page)
}
