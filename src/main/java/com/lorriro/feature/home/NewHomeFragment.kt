package com.lorriro.feature.home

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
import com.google.android.material.datepicker.b_2
import com.lorriro.LorriroApp
import com.lorriro.ui.views.user.AvatarView
import com.urbanairship.UAirship
import api.SchedulerProvider
import app.di.AppComponentImpl
import app.remoteconfig.RemoteConfigReader
import app.signal.emit
import app.dispatch2.SwitchConsumer
import app.metrics.ImageUtils
import app.rx.extensions.ViewClicks
import browser.CustomTabsLauncher
import home.HomeItem
import home.HomeItemsAdapter
import home.HomePresenter
import home.MenuClickListener
import home.ViewUpdateConsumer
import ik.Observable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import kk.MainThreadScheduler
import ok.RxFunctions
import logging.Logger

class NewHomeFragment : Fragment(), HomePresenter.HomeView {

    private lateinit var presenter: HomePresenter
    private lateinit var remoteConfig: RemoteConfigReader

    private var binding: b_2? = null

    private val adapter = HomeItemsAdapter()
    private val resumeSignal: PublishSubject<Any> = PublishSubject.create()
    private val pelteRioSignal: PublishSubject<Any> = PublishSubject.create()

    // Scroll state of the list, kept between destroying and recreating the view.
    private var savedLayoutState: Parcelable? = null

    /**
     * Looks up each required child in a fixed order. missingId always holds the ID being looked
     * up, so the exception below names the first view that is absent.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_new_home, container, false)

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
                        // The inflated root must be a CoordinatorLayout; it is passed twice to
                        // b_2, once as the root and once as the coordinator.
                        val coordinatorLayout = view as CoordinatorLayout
                        missingId = R.id.homeView
                        val homeView = ViewBindings.findChildViewById<ParentScrollRecyclerView>(view, R.id.homeView)
                        if (homeView != null) {
                            missingId = R.id.toolbar
                            val toolbar = ViewBindings.findChildViewById<Toolbar>(view, R.id.toolbar)
                            if (toolbar != null) {
                                binding = b_2(coordinatorLayout, appBarLayout, avatarView, clientLogo,
                                        collapsingToolbarLayout, coordinatorLayout, homeView, toolbar)
                                return coordinatorLayout
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        // Fails at view creation with the resource name of the first missing ID, not later at a
        // binding!! access.
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Scroll state is taken before binding is cleared, so onViewCreated can restore it on the
        // next view. The presenter is detached before the binding goes away.
        val layoutManager = (binding!!.h as ParentScrollRecyclerView).layoutManager
        savedLayoutState = layoutManager?.onSaveInstanceState()
        presenter.detach()
        // Any binding!! access after this point throws until onCreateView runs again.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A new presenter is built on every view creation; all subscriptions below go onto this
        // instance.
        val component = (LorriroApp.instance.component as AppComponentImpl)
        presenter = HomePresenter(component.provideProfileRepository(),
                component.provideRemoteConfig(),
                SchedulerProvider.provideFromHolder(),
                MainThreadScheduler.get())

        remoteConfig = component.provideRemoteConfig()

        (binding!!.h as ParentScrollRecyclerView).run {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            adapter = this@NewHomeFragment.adapter
            // Must follow setting the layout manager, because a fresh LinearLayoutManager is
            // created here each time and only it can take the saved state.
            savedLayoutState?.let { (binding!!.h as ParentScrollRecyclerView).layoutManager?.onRestoreInstanceState(it) }

            setLayoutAnimationListener(object: Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation?) { }

                override fun onAnimationEnd(animation: Animation?) {
                    // Once the layout animation has ended, a pending keep-moving deep link is handled and cleared
                    if (this@NewHomeFragment.activity != null && this@NewHomeFragment.isAdded && !this@NewHomeFragment.isHidden) {
                        // Only a deep link whose last path segment is exactly "keep-moving"
                        // triggers this. Clearing the intent data makes it fire once rather than
                        // on every later layout animation.
                        val path = requireActivity().intent?.data?.pathSegments?.lastOrNull()
                        if (path == "keep-moving") {
                            pelteRioSignal.emit()
                            requireActivity().intent?.setData(null)
                        }
                    }
                }

                override fun onAnimationStart(animation: Animation?) { }
            })
        }

        // Attached before the subscriptions are added, so none of them can deliver to a detached
        // presenter.
        presenter.attach(this)
        presenter.loadProfile(this)
        presenter.run {
            subscriptions.add(avatarClicks().subscribe(SwitchConsumer(this@NewHomeFragment), ::logErrorGeneric,
                    RxFunctions.EMPTY_ACTION, RxFunctions.EMPTY_CONSUMER))

            // PublishSubject does not replay. onResume comes after onViewCreated, so each resume
            // emission reaches this subscriber.
            subscriptions.add(resumeSignal.subscribe(
                    ViewUpdateConsumer(presenter, this@NewHomeFragment, 1),
                    ::reportDataError,
                    RxFunctions.EMPTY_ACTION, RxFunctions.EMPTY_CONSUMER))
            subscriptions.add(pelteRioSignal.subscribe(
                    ViewUpdateConsumer(presenter, this@NewHomeFragment, 0),
                    ::logErrorGeneric,
                    RxFunctions.EMPTY_ACTION, RxFunctions.EMPTY_CONSUMER))
            subscriptions.add(debouncedClicks().subscribe(
                    ViewUpdateConsumer(this@NewHomeFragment, presenter),
                    ::logErrorGeneric,
                    RxFunctions.EMPTY_ACTION, RxFunctions.EMPTY_CONSUMER))
            val items = ArrayList<HomeItem>()
            // A missing config, timeline or flag counts as true. The main card is always present,
            // and the order is Top, Main, Bottom, Extra.
            if (profileScheduler.configProvider.cache.config?.timeline?.showTopCard ?: true) {
                items.add(HomeItem.TopCard)
            }
            items.add(HomeItem.MainCard)
            if (profileScheduler.configProvider.cache.config?.timeline?.showBottomCard ?: true) {
                items.add(HomeItem.BottomCard)
            }
            if (profileScheduler.isExtraCardEnabled()) {
                items.add(HomeItem.ExtraCard)
            }
            focuses = items
            // setItems schedules the layout animation whose end runs the keep-moving check above.
            this@NewHomeFragment.setItems(items)
        }
        UAirship.shared().analytics.trackScreen("Home")
        Logger.log("tracked: Home")
    }

    override fun showMenu() {
        val menu = PopupMenu(context, binding!!.d as AvatarView)
        menu.menuInflater.inflate(R.menu.menu_main, menu.menu)
        val item = menu.menu.findItem(R.id.menu_friends)

        // Hide the friends option when the remote config disables it
        item.isVisible = remoteConfig.isFriendsEnabled()
        menu.setOnMenuItemClickListener(MenuClickListener(this@NewHomeFragment))
        menu.show()
    }

    override fun showAvatar(avatarUrl: String?, name: String) {
        ImageUtils.loadAvatar(context, binding!!.d as AvatarView, ImageUtils.toAbsoluteUrl(avatarUrl), name)
    }

    override fun showFirstName(displayName: String) {
        (binding!!.i as Toolbar).title = getString(R.string.home_profile_name_greeting, displayName)
    }

    override fun onResume() {
        super.onResume()
        resumeSignal.emit()
    }

    override fun openRewardsFaq(rewardsFAQUrl: String) {
        CustomTabsLauncher.openInCustomTab(requireContext(), rewardsFAQUrl, true)
    }


    override fun scrollToPosition(position: Int) {
        (binding!!.c as AppBarLayout).setExpanded(false, true)

        val viewAnimation = LinearSmoothScroller(context).also {
            it.targetPosition = position
        }
        (binding!!.h as ParentScrollRecyclerView).layoutManager?.startSmoothScroll(viewAnimation)
    }

    private fun avatarClicks(): Observable<Any> {
        return ViewClicks.create(binding!!.d as AvatarView)
    }

    /**
     * A burst of clicks less than 300 ms apart yields only the last one, emitted 300 ms after it.
     */
    private fun debouncedClicks() =
            adapter.itemClicks.homeItems.debounce(300, TimeUnit.MILLISECONDS)

    private fun setItems(items: List<HomeItem>) {
        adapter.items = items
        // The whole list is replaced, so every row is rebound.
        adapter.notifyDataSetChanged()
        (binding!!.h as ParentScrollRecyclerView).scheduleLayoutAnimation()
    }

    private companion object {
        const val DEFAULT_POSITION = 0
    }
}
