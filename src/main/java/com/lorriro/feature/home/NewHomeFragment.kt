/*
 * Shows the home screen: a vertical list of feature rows under a collapsing app bar with avatar
 * and greeting, driven by HomePresenter through the HomeView callbacks. onCreateView inflates and
 * checks the layout. onViewCreated builds the presenter, sets up the list, subscribes the click
 * and signal streams and picks which rows to show. onResume pushes a resume signal into those
 * streams, and onDestroyView saves the scroll position, detaches the presenter and drops the
 * binding. Every binding!! use assumes it runs between onCreateView and onDestroyView.
 */
package com.lorriro.feature.home

import home.MenuClickListener
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.PopupMenu
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.allianz.wellness.R
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.allianz.wellness.databinding.FragmentNewHomeBinding as b_2
import com.lorriro.LorriroApp
import com.lorriro.ui.views.user.AvatarView
import com.urbanairship.UAirship
import api.SchedulerProvider
import app.di.AppComponentImpl
import app.remoteconfig.RemoteConfigReader
import app.signal.SubjectSignals
import app.metrics.ImageUtils
import app.rx.extensions.ViewClicks
import browser.CustomTabsLauncher
import home.HomeItem
import home.HomeItemsAdapter
import home.HomePresenter
import home.ViewUpdateConsumer
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.internal.functions.Functions
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import logging.Logger
import timber.log.Timber

class NewHomeFragment : Fragment(), HomePresenter.HomeView {

    private lateinit var presenter: HomePresenter
    private lateinit var remoteConfig: RemoteConfigReader

    /**
     * Non-null only while the view exists; set at the end of onCreateView and cleared in
     * onDestroyView.
     */
    private var binding: b_2? = null

    private val adapter = HomeItemsAdapter()
    /**
     * A PublishSubject delivers only to current subscribers, so signals sent before onViewCreated
     * subscribes are dropped; this one is emitted on every onResume.
     */
    private val resumeSignal: PublishSubject<Any> = PublishSubject.create()
    /**
     * Fired when the layout animation ends while the activity's intent carries a keep-moving deep
     * link.
     */
    private val pelteRioSignal: PublishSubject<Any> = PublishSubject.create()

    // Scroll state of the list, kept between destroying and recreating the view.
    private var savedLayoutState: Parcelable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_new_home, container, false)

        // Holds the id being checked, so the exception names the first missing view; the checks
        // run app bar, avatar, client logo, collapsing toolbar, list, toolbar, so with only
        // clientLogo absent the message names clientLogo's resource.
        var missingId = R.id.app_bar_layout
        val appBarLayout = ViewBindings.findChildViewById<AppBarLayout>(view, R.id.app_bar_layout)
        if (appBarLayout != null) {
            missingId = R.id.avatarView
            val avatarView = ViewBindings.findChildViewById<AvatarView>(view, R.id.avatarView)
            if (avatarView != null) {
                missingId = R.id.clientLogo
                val clientLogo = ViewBindings.findChildViewById<ImageView>(view, R.id.clientLogo)
                if (clientLogo != null) {
                    missingId = R.id.collapsing_toolbar_layout
                    val collapsingToolbarLayout = ViewBindings.findChildViewById<CollapsingToolbarLayout>(view,
                            R.id.collapsing_toolbar_layout)
                    if (collapsingToolbarLayout != null) {
                        // The inflated root must be a CoordinatorLayout; b_2 binds its children.
                        val coordinatorLayout = view as CoordinatorLayout
                        missingId = R.id.homeView
                        val homeView = ViewBindings.findChildViewById<ParentScrollRecyclerView>(view, R.id.homeView)
                        if (homeView != null) {
                            missingId = R.id.toolbar
                            val toolbar = ViewBindings.findChildViewById<Toolbar>(view, R.id.toolbar)
                            if (toolbar != null) {
                                // The views found above serve only as existence checks; bind looks
                                // them up again into the binding.
                                binding = b_2.bind(coordinatorLayout)
                                return coordinatorLayout
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The layout manager's state is taken before binding is cleared and kept only in this
        // field, so it survives a view recreation on the same fragment instance but not a new
        // instance.
        val layoutManager = binding!!.homeView.layoutManager
        savedLayoutState = layoutManager?.onSaveInstanceState()
        presenter.detach()
        // The rows' fragments are the activity's and outlive this view: their views leave the old
        // rows, so that the next view's rows (their containers) take them again.
        for (row in intArrayOf(R.id.carouselFragment, R.id.stickyFragment, R.id.keepMovingFragment, R.id.rewardsFragment)) {
            requireActivity().supportFragmentManager.findFragmentById(row)?.view?.let { (it.parent as? ViewGroup)?.removeView(it) }
        }
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val component = (LorriroApp.instance.component as AppComponentImpl)
        presenter = HomePresenter(component.sessionManager(),
                component.remoteConfigReader(),
                SchedulerProvider.provideInstance(),
                AndroidSchedulers.mainThread())

        remoteConfig = component.remoteConfigReader()

        binding!!.homeView.run {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            adapter = this@NewHomeFragment.adapter
            savedLayoutState?.let { binding!!.homeView.layoutManager?.onRestoreInstanceState(it) }

            setLayoutAnimationListener(object: Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation?) { }

                override fun onAnimationEnd(animation: Animation?) {
                    // Once the layout animation has ended, a pending keep-moving deep link is handled and cleared
                    if (this@NewHomeFragment.activity != null && this@NewHomeFragment.isAdded && !this@NewHomeFragment.isHidden) {
                        // Last path segment of the activity's data URI, or null when there is no
                        // data or no segments; only a path ending in keep-moving matches.
                        val path = requireActivity().intent?.data?.pathSegments?.lastOrNull()
                        if (path == "keep-moving") {
                            SubjectSignals.signal(pelteRioSignal)
                            // Clearing the data stops later animation ends, such as after the next
                            // setItems, from signalling again.
                            requireActivity().intent?.setData(null)
                        }
                    }
                }

                override fun onAnimationStart(animation: Animation?) { }
            })
        }

        presenter.attach(this)
        presenter.loadProfile(this)
        presenter.run {
            // Avatar taps open the popup menu; errors are logged, completion is ignored, and the
            // empty consumer receives the subscription.
            addSubscription(avatarClicks().subscribe(Consumer { showMenu() }, Consumer<Throwable> { Timber.e(it) },
                    Functions.EMPTY_ACTION, Functions.emptyConsumer()))

            // Each onResume signal reaches a ViewUpdateConsumer built with the presenter, this
            // view and 1; the keep-moving signal below uses 0.
            addSubscription(resumeSignal.subscribe(
                    ViewUpdateConsumer(presenter, this@NewHomeFragment, 1),
                    Consumer<Throwable> { Timber.e(it) },
                    Functions.EMPTY_ACTION, Functions.emptyConsumer()))
            addSubscription(pelteRioSignal.subscribe(
                    ViewUpdateConsumer(presenter, this@NewHomeFragment, 0),
                    Consumer<Throwable> { Timber.e(it) },
                    Functions.EMPTY_ACTION, Functions.emptyConsumer()))
            addSubscription(debouncedClicks().subscribe(
                    ViewUpdateConsumer(this@NewHomeFragment, presenter),
                    Consumer<Throwable> { Timber.e(it) },
                    Functions.EMPTY_ACTION, Functions.emptyConsumer()))
            val items = ArrayList<HomeItem>()
            // A missing config, timeline or flag counts as true (rewards excepted). The sticky card
            // is always present, and the order is carousel, sticky, keep moving, rewards.
            if (profileScheduler.serverConfig.localConfig.model?.timeline?.carouselEnabled ?: true) {
                items.add(HomeItem.CarouselItem)
            }
            items.add(HomeItem.StickyItem)
            if (profileScheduler.serverConfig.localConfig.model?.timeline?.weeklyTargetEnabled ?: true) {
                items.add(HomeItem.PelteRioItem)
            }
            // Unlike the two timeline flags, isRewardsEnabled has no fallback.
            if (profileScheduler.isRewardsEnabled) {
                items.add(HomeItem.RewardsItem)
            }
            // The presenter gets the same list as focuses before the adapter shows it.
            focuses = items
            this@NewHomeFragment.setItems(items)
        }
        UAirship.shared().analytics.trackScreen("Home")
        Logger.log("tracked: Home")
    }

    override fun showMenu() {
        val menu = PopupMenu(context, binding!!.avatarView)
        menu.menuInflater.inflate(R.menu.menu_main, menu.menu)
        val item = menu.menu.findItem(R.id.menu_friends)

        // Hide the friends option when the remote config disables it
        item.isVisible = remoteConfig.isFriendsEnabled
        menu.setOnMenuItemClickListener(MenuClickListener(this@NewHomeFragment))
        menu.show()
    }

    override fun showAvatar(avatarUrl: String?, name: String) {
        // The avatar URL, possibly null, is made absolute before loading, and the name is passed
        // along with it.
        ImageUtils.loadAvatar(context, binding!!.avatarView, ImageUtils.toAbsoluteUrl(avatarUrl), name)
    }

    override fun showFirstName(displayName: String) {
        binding!!.toolbar.title = getString(R.string.home_profile_name_greeting, displayName)
    }

    override fun onResume() {
        super.onResume()
        // Runs after onViewCreated, so the first resume already reaches the subscription on
        // resumeSignal.
        SubjectSignals.signal(resumeSignal)
    }

    override fun openRewardsFaq(rewardsFAQUrl: String) {
        CustomTabsLauncher.openInCustomTab(requireContext(), rewardsFAQUrl, true)
    }


    override fun scrollToPosition(position: Int) {
        // The app bar collapses, animated, and the list then smooth-scrolls until the position is
        // on screen; with no layout manager the scroll is skipped.
        binding!!.appBarLayout.setExpanded(false, true)

        val viewAnimation = LinearSmoothScroller(context).also {
            it.targetPosition = position
        }
        binding!!.homeView.layoutManager?.startSmoothScroll(viewAnimation)
    }

    private fun avatarClicks(): Observable<Any> {
        return ViewClicks.create(binding!!.avatarView)
    }

    private fun debouncedClicks() =
            adapter.homeItems.clicks.debounce(300, TimeUnit.MILLISECONDS)

    private fun setItems(items: List<HomeItem>) {
        // notifyDataSetChanged rebinds every row, and scheduleLayoutAnimation runs the list's
        // layout animation at the next layout, whose end triggers the deep-link check in
        // onViewCreated.
        adapter.items = items
        adapter.notifyDataSetChanged()
        binding!!.homeView.scheduleLayoutAnimation()
    }

    private companion object {
        const val DEFAULT_POSITION = 0
    }
}
