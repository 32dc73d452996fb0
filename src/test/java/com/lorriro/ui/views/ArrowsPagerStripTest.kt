/*
 * Builds a bare ViewPager2 with three blank pages, attaches an ArrowsPagerStrip and clicks its
 * arrows. Meanwhile the listener records the pager's current item at the moment it is called.
 */
package com.lorriro.ui.views

import android.app.Application
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The pager strip's arrows (the habit change and assessment screens): the listener hears first, then the page moves. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ArrowsPagerStripTest {

    @Test
    fun theArrowsTellTheListenerOnThePageShownThenMoveThePager() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        val pager = ViewPager2(activity)
        pager.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                View(parent.context).apply {
                    // ViewPager2 rejects pages whose layout params are not MATCH_PARENT in both
                    // directions, so each page view fills the pager.
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                }) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = Unit
            // Three pages, indices 0 to 2, so two right clicks reach the last page.
            override fun getItemCount() = 3
        }
        val strip = ArrowsPagerStrip(activity)
        strip.setViewPager(pager)
        val heard = ArrayList<String>()
        strip.setChangeListener(object : ArrowsPagerStrip.ChangeListener {
            override fun onLeftClick() { heard.add("left on ${pager.currentItem}") }
            override fun onRightClick() { heard.add("right on ${pager.currentItem}") }
        })

        strip.binding.btnPagerRight.performClick()
        strip.binding.btnPagerRight.performClick()
        assertEquals(2, pager.currentItem)
        strip.binding.btnPagerLeft.performClick()

        // Each entry names the page before the move: 0 then 1 going right, and 2 going left. That
        // shows the listener runs before the pager changes, and the left click leaves the pager on
        // 1.
        assertEquals(listOf("right on 0", "right on 1", "left on 2"), heard)
        assertEquals(1, pager.currentItem)
    }
}
