/*
 * Shows the challenge list screen with two tabs, active and completed, backed by a two-page
 * ViewPager2 whose swiping is disabled so that only the tab buttons change pages. onCreateView
 * inflates and checks the layout and stores a nullable binding. onViewCreated creates the
 * ChallengeUseCase presenter, reads the activity-scoped shared view model, tracks the screen, and
 * observes selected challenges to navigate to individual or team details. The chosen tab is
 * restored from, and written back to, the view model's isFirstLoad flag, and a launch intent whose
 * data contains /history switches to the completed tab. The presenter is attached at the end of
 * onViewCreated and detached in onDestroyView, where the binding is also cleared.
 */
package com.lorriro.feature.newchallenge

import tracking.ScreenTracking
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.challenge3.ActionChallengeToIndividualDetails
import app.challenge3.ActionChallengeToTeamDetails
import app.challenge3.ChallengeUseCase
import app.challenge3.ChallengeViewModel as SharedChallengeViewModel
import com.allianz.wellness.R
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.lorriro.LorriroApp
import com.lorriro.analytics.ScreenNames.Challenges
import com.lorriro.analytics.enums.EventAction
import com.lorriro.analytics.enums.EventCategory
import com.lorriro.analytics.enums.EventLabel
import com.lorriro.feature.newchallenge.challenge.ChallengesFragment
import com.lorriro.rest.model.challenges.ChallengeType
import com.lorriro.rest.model.enterprise.challenge.Challenge
import com.urbanairship.UAirship
import app.di.AppComponentImpl
import androidx.core.content.res.ResourcesCompat as FontHelper
import com.allianz.wellness.databinding.FragmentNewListChallengeBinding as ChallengeCardBinding
import logging.Logger
import androidx.navigation.fragment.NavHostFragment as NavUtils
import androidx.viewbinding.ViewBindings
import app.util.observeLiveData

class NewChallengesListFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; every binding!! access below relies on
     * running inside that window.
     */
    var binding: ChallengeCardBinding? = null
    /**
     * True selects page 0 (active), false selects page 1 (completed).
     */
    var showActiveTab: Boolean = true

    /**
     * Created in onViewCreated; calling getPresenter before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var presenter: ChallengeUseCase
    fun getPresenter() = presenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without attaching to the container, since the fragment manager adds the
        // returned root itself.
        val view = inflater.inflate(R.layout.fragment_new_list_challenge, container, false)
        // Remembers which view is looked up, so a missing one can be named in the error
        var missingId = R.id.app_bar_layout
        val appBarLayout = ViewBindings.findChildViewById<View>(view, R.id.app_bar_layout) as AppBarLayout?
        if (appBarLayout != null) {
            missingId = R.id.collapsing_toolbar_layout
            val collapsingToolbarLayout =
                ViewBindings.findChildViewById<View>(view, R.id.collapsing_toolbar_layout) as CollapsingToolbarLayout?
            if (collapsingToolbarLayout != null) {
                // The layout root must be a CoordinatorLayout; otherwise this cast throws
                // ClassCastException before the remaining lookups run.
                val coordinatorLayout = view as CoordinatorLayout
                missingId = R.id.tabActive
                val tabActive = ViewBindings.findChildViewById<View>(view, R.id.tabActive) as Button?
                if (tabActive != null) {
                    missingId = R.id.tabCompleted
                    val tabCompleted = ViewBindings.findChildViewById<View>(view, R.id.tabCompleted) as Button?
                    if (tabCompleted != null) {
                        missingId = R.id.tabContainer
                        val tabContainer = ViewBindings.findChildViewById<View>(view, R.id.tabContainer) as LinearLayout?
                        if (tabContainer != null) {
                            missingId = R.id.toolbar
                            val toolbar = ViewBindings.findChildViewById<View>(view, R.id.toolbar) as Toolbar?
                            if (toolbar != null) {
                                missingId = R.id.viewPager
                                val viewPager = ViewBindings.findChildViewById<View>(view, R.id.viewPager) as ViewPager2?
                                if (viewPager != null) {
                                    // Bound only after all seven lookups have succeeded, and the
                                    // binding's root is returned as the fragment's view.
                                    binding = ChallengeCardBinding.bind(coordinatorLayout)
                                    return binding!!.root
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; missingId names the first view that was not
        // found.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detach pairs with the attach at the end of onViewCreated and runs before the binding is
        // dropped.
        getPresenter().detach()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Dependencies come from the application's component, and the cast requires it to be
        // AppComponentImpl; the trailing 1 is passed to ChallengeUseCase as it stands.
        val appComponent = LorriroApp.instance.component as AppComponentImpl
        presenter = ChallengeUseCase(appComponent.challengeRepositoryProvider.get(), appComponent.managerAnalyticsProvider.get(), 1)

        // Activity scope means the same instance outlives this fragment's view and can be shared
        // with other fragments of the activity.
        sharedChallengeViewModel = ViewModelProvider(requireActivity())[SharedChallengeViewModel::class.java]

        val screenName = Challenges.LIST.property
        // Screen tracking goes through the Airship analytics instance, and its result is handed to
        // Logger.
        Logger.log(ScreenTracking.trackScreen(UAirship.shared().analytics, screenName, "tracked: ", screenName))

        // Each emitted challenge is tracked as a details event and cached in memory under its id
        // string, then opens the details destination for its type; any other type is tracked and
        // cached but causes no navigation.
        observeLiveData(sharedChallengeViewModel.challengeSubject) { challenge: Challenge ->
            val useCase = getPresenter()
            useCase.managerAnalytics.trackEvent(
                EventCategory.CHALLENGE,
                EventAction.SHOW_CHALLENGE_DETAILS,
                EventLabel.create(EventLabel.LABEL_CHALLENGE_LIST, challenge.id.toString())
            )
            Logger.info("Go to the challenge details")
            // The cache key is the same id string that the navigation action carries.
            useCase.challengeRepository.memoryCache.put(challenge.id.toString(), challenge)
            when (challenge.type) {
                ChallengeType.INDIVIDUAL -> {
                    val controller = NavUtils.findNavController(this)
                    controller.navigate(ActionChallengeToIndividualDetails(challenge.id.toString()))
                }
                ChallengeType.TEAM -> {
                    val controller = NavUtils.findNavController(this)
                    controller.navigate(ActionChallengeToTeamDetails(challenge.id.toString()))
                }
                else -> {
                }
            }
        }

        // This is the same activity-scoped instance as sharedChallengeViewModel, fetched again;
        // its isFirstLoad serves as the remembered tab choice, where true means active.
        val viewModeModel = ViewModelProvider(requireActivity())[SharedChallengeViewModel::class.java]
        showActiveTab = viewModeModel.isFirstLoad
        val brandSemiboldFont = FontHelper.getFont(requireContext(), R.font.brand_semibold)
        binding!!.tabActive.typeface = brandSemiboldFont
        binding!!.tabCompleted.typeface = brandSemiboldFont

        // Exactly one tab starts selected, matching the initial pager page.
        if (showActiveTab) {
            binding!!.tabActive.isSelected = true
        } else {
            binding!!.tabCompleted.isSelected = true
        }

        binding!!.viewPager.adapter = ChallengesPagerAdapter(this)
        // Jumps without animation so the restored tab appears at once; for example, isFirstLoad
        // false opens page 1 directly.
        binding!!.viewPager.setCurrentItem(if (showActiveTab) 0 else 1, false)
        // With swiping off, page changes come only from the tab click listener.
        binding!!.viewPager.isUserInputEnabled = false

        // A tab's click (ClickDispatcher kind 3): the pager shows page 0 for active and 1 for
        // completed, the other tab is deselected, and the choice is kept in the view model.
        val clickDispatcher = View.OnClickListener { tab ->
            val binding = binding!!
            showActiveTab = tab.id == R.id.tabActive
            (if (showActiveTab) binding.tabCompleted else binding.tabActive).isSelected = false
            binding.viewPager.setCurrentItem(if (showActiveTab) 0 else 1, true)
            viewModeModel.isFirstLoad = showActiveTab
            tab.isSelected = true
        }
        binding!!.tabActive.setOnClickListener(clickDispatcher)
        binding!!.tabCompleted.setOnClickListener(clickDispatcher)

        // Attached last, once the binding and listeners are in place.
        getPresenter().attach(this)
    }

    /**
     * Runs after onViewCreated, so the binding and tab listeners already exist; performClick runs
     * the same listener as a tap, which also stores false in the view model.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Links to the history open the completed tab
        requireActivity().intent.data?.toString()?.let {
            // Any intent data whose text contains /history matches, whatever its scheme or host;
            // with no intent data, nothing changes.
            if (it.contains("/history")) {
                showActiveTab = false
                binding!!.tabCompleted.performClick()
            }
        }
    }

    /**
     * Pages belong to this fragment's child fragment manager and lifecycle, so they are restored
     * and destroyed along with it.
     */
    inner class ChallengesPagerAdapter(parent: Fragment) : FragmentStateAdapter(parent.childFragmentManager, parent.lifecycle) {
        override fun getItemCount(): Int = 2
        /**
         * Both positions create a ChallengesFragment that differ only in ARG_IS_ACTIVE; any other
         * position throws, and an item count of 2 means only 0 and 1 are requested.
         */
        override fun createFragment(position: Int): Fragment {
            return when (position) {
                ACTIVE_TAB_INDEX -> ChallengesFragment().apply {
                    arguments = Bundle().apply {
                        putBoolean("ARG_IS_ACTIVE", true)
                    }
                }
                1 -> ChallengesFragment().apply {
                    arguments = Bundle().apply {
                        putBoolean("ARG_IS_ACTIVE", false)
                    }
                }
                else -> throw IllegalArgumentException("Position is unavailable")
            }
        }
    }

    companion object {
        /**
         * Page index of the active tab, matched in createFragment; the completed tab uses 1.
         */
        const val ACTIVE_TAB_INDEX = 0
    }
    /**
     * Assigned in onViewCreated before the observer is registered, so reading it earlier throws.
     */
    lateinit var sharedChallengeViewModel: SharedChallengeViewModel
}
