/*
 * Wraps an inflated team challenge card so that one child declared in XML ends up inside the
 * card's container frame instead of beside it. The constructor inflates the card unattached,
 * checks that each required view is present and keeps the binding. The card itself is attached to
 * this layout only when addView receives that XML child. Callers reach the card's title, team
 * image, tabs, pager and action button through the setters and properties. On each layout pass,
 * onLayout resizes the container to three quarters of this view's height.
 */
package com.lorriro.feature.challenge.detail.teamvs

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewpager.widget.ViewPager
import androidx.viewbinding.ViewBindings
import com.allianz.wellness.databinding.ViewTeamVsTeamChallengeBaseBinding as ChallengeCardBinding
import com.allianz.wellness.R
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.lorriro.rest.model.Image
import com.lorriro.utils.extensions.loadImage

class ChallengeCompetitionView : ConstraintLayout {

    val binding: ChallengeCardBinding

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // The card is inflated with attachToRoot false, so it is not yet a child here; addView
        // attaches it later.
        val cardView = LayoutInflater.from(context).inflate(R.layout.view_team_vs_team_challenge_base, this, false)
        // Each lookup throws a NullPointerException naming the missing ID before bind runs. The
        // tab layout and pager are searched inside viewPagerContainer rather than the card root.
        val appBarLayout = ViewBindings.findChildViewById<View>(cardView, R.id.appBarLayout) as AppBarLayout?
                ?: throw missingView(cardView, R.id.appBarLayout)
        val bottomGradient = ViewBindings.findChildViewById<View>(cardView, R.id.bottomGradient) as ImageView?
                ?: throw missingView(cardView, R.id.bottomGradient)
        val collapsingToolBar = ViewBindings.findChildViewById<View>(cardView, R.id.collapsingToolBar) as CollapsingToolbarLayout?
                ?: throw missingView(cardView, R.id.collapsingToolBar)
        val container = ViewBindings.findChildViewById<View>(cardView, R.id.container) as FrameLayout?
                ?: throw missingView(cardView, R.id.container)
        val fabPost = ViewBindings.findChildViewById<View>(cardView, R.id.fabPost) as FloatingActionButton?
                ?: throw missingView(cardView, R.id.fabPost)
        val teamImage = ViewBindings.findChildViewById<View>(cardView, R.id.teamImage) as ImageView?
                ?: throw missingView(cardView, R.id.teamImage)
        val toolbar = ViewBindings.findChildViewById<View>(cardView, R.id.teamVsTeamToolbar) as Toolbar?
                ?: throw missingView(cardView, R.id.teamVsTeamToolbar)
        val viewPagerContainer = ViewBindings.findChildViewById<View>(cardView, R.id.viewPagerContainer)
                ?: throw missingView(cardView, R.id.viewPagerContainer)
        val tabLayout = ViewBindings.findChildViewById<View>(viewPagerContainer, R.id.tabLayout) as TabLayout?
                ?: throw missingView(viewPagerContainer, R.id.tabLayout)
        val viewPager = ViewBindings.findChildViewById<View>(viewPagerContainer, R.id.viewPager) as ViewPager?
                ?: throw missingView(viewPagerContainer, R.id.viewPager)
        binding = ChallengeCardBinding.bind(cardView)
    }

    /**
     * The message uses the full resource name of the ID, so it shows which view the layout lacks.
     */
    private fun missingView(view: View, id: Int): NullPointerException =
            NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

    // Children declared in XML are moved into the container; only the base layout is attached directly.
    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        when {
            // Any view other than the card root is treated as content and goes into the container.
            // The card root is then added, which re-enters this method and takes the else branch
            // to reach the real ConstraintLayout add.
            binding.root != child -> {
                val currentView = getChildAt(0)
                // Once the card root sits at index 0, a second content child is rejected here, so
                // the layout holds at most one.
                if (currentView == binding.root) throw IllegalStateException("Child view has already been attached, this view can only handle a single child.")
                binding.container.addView(child)
                addView(binding.root)
            }
            else -> super.addView(child, index, params)
        }
    }

    fun setImage(images: List<Image>?) {
        binding.teamImage.loadImage(images)
    }

    fun setTitle(title: String?) {
        binding.collapsingToolBar.title = title
    }

    /**
     * The tabs and pager live inside the included viewPagerContainer binding.
     */
    val tabLayout: TabLayout
        get() = binding.viewPagerContainer.tabLayout

    val viewPager: ViewPager
        get() = binding.viewPagerContainer.viewPager

    val fab: FloatingActionButton
        get() = binding.fabPost

    /**
     * For example, with t = 0 and b = 1200, the container is first laid out at its measured size.
     * Its height parameter then becomes 900, and a new layout pass is requested for it and for the
     * team image before the ConstraintLayout lays out its children.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val f = binding.container.apply {
            layout(l, t, l + measuredWidth, t + measuredHeight)
        }

        // The container takes three quarters of this view's height.
        f.layoutParams = f.layoutParams.apply {
            height = ((b - t) * .75).toInt()
        }

        f.requestLayout()

        binding.teamImage.requestLayout()

        super.onLayout(changed, l, t, r, b)
    }

}
