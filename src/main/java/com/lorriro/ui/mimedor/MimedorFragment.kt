/*
 * Shows a first-run onboarding pager whose views come from a binding built in onCreateView and
 * released in onDestroyView. onViewCreated builds a MimedorViews presenter from four of those
 * views. Only when the stored preferences say the pages have not been seen does it fill the pager
 * with five fragments from the inner adapter and attach the page listener, the transformer and a
 * matching dot indicator. The next and skip buttons get their click listeners either way.
 * injectComponent fills managerPreferences, which must be set before onViewCreated reads it, since
 * a lateinit access throws otherwise.
 */
package com.lorriro.ui.mimedor

import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter as d0_2
import androidx.viewpager.widget.ViewPager
import app.base3.BaseFragment
import com.airbnb.lottie.LottieAnimationView
import com.allianz.wellness.R
import com.lorriro.ui.views.ViewSelectedIndicator
import com.lorriro.ui.views.viewpager.CustomDurationViewPager
import app.di.AppComponent
import app.di.AppComponentImpl
import com.allianz.wellness.databinding.FragmentMimedorBinding as FragmentPreonboardingBinding
import mimedor.MimedorClickListener
import app.mimedor.MimedorPageListener
import app.mimedor.MimedorViews
import app.zenmenia.ChallengesFragment2
import app.zenmenia.GetStartedFragment
import app.zenmenia.MimeDorFragment
import app.zenmenia.SloganFragment
import app.zenmenia.TrackerFragment
import app.zenmenia.ValuePropFragment
import app.model.SessionManager as SessionStore
import app.storage.ConfigurationPreferences
import transformer.PreonboardingPageTransformer
import androidx.viewbinding.ViewBindings
import app.util.show

class MimedorFragment : BaseFragment() {

    companion object {

        @JvmField
        val pageScales = floatArrayOf(0.15f, 0.35f, 0.55f, 0.75f, 1.0f, 1.0f)

        /**
         * Runs once when the companion is initialised, turning on AppCompat's support for loading
         * vector drawables from resources on older platform versions.
         */
        init {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
    }

    lateinit var managerPreferences: ConfigurationPreferences
    lateinit var sessionStore: SessionStore

    /**
     * Non-null only between onCreateView and onDestroyView, so every binding!! outside that window
     * throws.
     */
    var binding: FragmentPreonboardingBinding? = null
    lateinit var presenter: MimedorViews
    var pageChangeListener: ViewPager.OnPageChangeListener? = null
    var pagerAdapter: OnboardingPagerAdapter? = null

    /**
     * Looks up each required child in turn. missingId always holds the ID being checked, so if the
     * indicator is absent the message names R.id.indicator rather than a later view. The root must
     * be a RelativeLayout, or the cast throws ClassCastException.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val contentView = inflater.inflate(R.layout.fragment_mimedor, container, false)
        var missingId = R.id.buttonsContainer
        val buttonsContainer = ViewBindings.findChildViewById<View>(contentView, R.id.buttonsContainer) as RelativeLayout?
        if (buttonsContainer != null) {
            missingId = R.id.fragment_container
            val fragmentContainer = ViewBindings.findChildViewById<View>(contentView, R.id.fragment_container) as FrameLayout?
            if (fragmentContainer != null) {
                missingId = R.id.indicator
                val indicator = ViewBindings.findChildViewById<View>(contentView, R.id.indicator) as ViewSelectedIndicator?
                if (indicator != null) {
                    missingId = R.id.introLogo
                    val introLogo = ViewBindings.findChildViewById<View>(contentView, R.id.introLogo) as ImageView?
                    if (introLogo != null) {
                        missingId = R.id.lottieAnimationView
                        val lottieAnimationView =
                                ViewBindings.findChildViewById<View>(contentView, R.id.lottieAnimationView) as LottieAnimationView?
                        if (lottieAnimationView != null) {
                            missingId = R.id.nextButton
                            val nextButton = ViewBindings.findChildViewById<View>(contentView, R.id.nextButton) as TextView?
                            if (nextButton != null) {
                                missingId = R.id.pager
                                val pager = ViewBindings.findChildViewById<View>(contentView, R.id.pager) as CustomDurationViewPager?
                                if (pager != null) {
                                    missingId = R.id.skipMimedorButton
                                    val skipMimedorButton =
                                            ViewBindings.findChildViewById<View>(contentView, R.id.skipMimedorButton) as TextView?
                                    if (skipMimedorButton != null) {
                                        val root = contentView as RelativeLayout
                                        binding = FragmentPreonboardingBinding.bind(root)
                                        return root
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = contentView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Clearing the binding drops references to the destroyed view hierarchy while the fragment
     * instance itself may live on.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        presenter = MimedorViews(binding!!.pager, binding!!.introLogo, binding!!.skipMimedorButton,
                binding!!.nextButton)

        // When the pages were already seen, the pager and buttons keep their layout state and only
        // the click listeners below are set.
        if (!managerPreferences.onboardingPreferences.hasSeenMimeDor()) {
            binding!!.pager.show()

            // Set up paging listener and adapter
            val fm = childFragmentManager
            pagerAdapter = OnboardingPagerAdapter(fm)
            binding!!.pager.adapter = pagerAdapter
            // The limit equals the page count, five here, so every page stays attached while
            // swiping instead of being destroyed and recreated.
            binding!!.pager.offscreenPageLimit = pagerAdapter!!.count
            pageChangeListener = MimedorPageListener(this)
            binding!!.pager.addOnPageChangeListener(pageChangeListener!!)
            binding!!.pager.setPageTransformer(false, PreonboardingPageTransformer(this))
            binding!!.pager.setScrollDurationFactor(1.6)
            binding!!.buttonsContainer.show()
            // Must follow the adapter assignment, because the indicator icons are counted from
            // pager.adapter; without an adapter the list would be empty.
            setUpIndicator()
        }

        setUpClickListeners()
    }

    override val screenName: String
        get() = ""

    /**
     * The cast assumes the concrete component, so any other AppComponent throws
     * ClassCastException.
     */
    override fun injectComponent(component: AppComponent) {
        val appComponent = component as AppComponentImpl
        modelManager = appComponent.infoStoreProvider.get()
        managerPreferences = appComponent.configurationPreferences()
        sessionStore = appComponent.sessionManager()
    }

    private fun setUpIndicator() {
        val indicator = binding!!.indicator
        indicator.setIndicatorIcons(generateIconsForPager(binding!!.pager))
        // Marks the first page as selected to match the pager's starting position.
        binding!!.indicator.setCurrentView(0)
    }

    /**
     * Builds one two-state drawable per page, filled when selected and outlined otherwise, so five
     * pages give five icons. A missing adapter counts as zero and yields an empty list. With no
     * context, each entry is still added without states, which keeps the list length equal to the
     * page count.
     */
    private fun generateIconsForPager(pager: CustomDurationViewPager): ArrayList<StateListDrawable> {
        val icons = ArrayList<StateListDrawable>()

        val pagerSize = pager.adapter?.count ?: 0
        if (pagerSize > 0) {
            repeat(pagerSize) {
                val fillIcon = StateListDrawable()
                val currentContext = context
                if (currentContext != null) {
                    fillIcon.addState(intArrayOf(android.R.attr.state_selected),
                            ContextCompat.getDrawable(currentContext, R.drawable.ic_indicator_fill_masthead_contrast))
                    fillIcon.addState(intArrayOf(-android.R.attr.state_selected),
                            ContextCompat.getDrawable(currentContext, R.drawable.ic_indicator_outline_masthead_contrast))
                }
                icons.add(fillIcon)
            }
        }

        return icons
    }

    private fun setUpClickListeners() {
        // Both buttons share one listener class, told apart by the index argument.
        binding!!.nextButton.setOnClickListener(MimedorClickListener(this, 0))
        binding!!.skipMimedorButton.setOnClickListener(MimedorClickListener(this, 1))
    }

    /**
     * A [androidx.viewpager.widget.PagerAdapter] implementation
     */
    inner class OnboardingPagerAdapter(fm: FragmentManager) : d0_2(fm, 1) {

        /**
         * Five pages in fixed order, created with the adapter. The 1 passed to
         * FragmentPagerAdapter is BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the visible page
         * reaches the resumed state.
         */
        val items: MutableList<MimeDorFragment>

        init {
            items = ArrayList()
            items.add(SloganFragment())
            items.add(ValuePropFragment())
            items.add(TrackerFragment())
            items.add(ChallengesFragment2())
            items.add(GetStartedFragment())
        }

        override fun getCount(): Int {
            return items.size
        }

        override fun getItem(position: Int): Fragment {
            return items[position]
        }

        /**
         * super may return a fragment the FragmentManager already holds, such as one restored
         * after recreation, instead of the fresh instance from getItem. Storing it back keeps
         * items and getItemAt pointing at the page actually on screen. Results of other types
         * leave the list untouched.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val fragment = super.instantiateItem(container, position)
            if (fragment is MimeDorFragment) {
                items[position] = fragment
            }
            return fragment
        }

        /**
         * Throws IndexOutOfBoundsException for positions outside 0 until the item count.
         */
        fun getItemAt(position: Int): MimeDorFragment {
            return items[position]
        }
    }
}
