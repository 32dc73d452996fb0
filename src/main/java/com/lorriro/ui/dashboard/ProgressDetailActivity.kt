/*
 * Shows one widget's progress on two tabs, a daily and a weekly ProgressFragment, in a ViewPager
 * linked to a TabLayout. The widget comes from the intent and gives the toolbar its title. A page
 * listener tells each fragment whether it is the selected one. The options menu opens the tracker
 * list, or saves the widget through WidgetRepository and closes the screen once that succeeds.
 */
package com.lorriro.ui.dashboard

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import android.widget.Toast
import app.base3.BaseToolbarActivity
import app.di.AppComponent
import app.assessments.callbacks.ResultConsumer
import app.progress2.ProgressFragment
import app.storage.WidgetRepository
import com.allianz.wellness.R
import com.allianz.wellness.databinding.ActivityProgressDetailBinding
import com.lorriro.feature.tracker.list.TrackerListActivity
import com.lorriro.storage.model.Widget
import javax.inject.Inject

/**
 * A widget's details: its progress by day over a week and by week over two months, one page each,
 * with a menu that opens the tracker connection or removes the widget's goal.
 */
class ProgressDetailActivity : BaseToolbarActivity() {

    private lateinit var binding: ActivityProgressDetailBinding

    /**
     * Filled by component.inject in injectComponent, before onCreate's menu actions can use it.
     */
    @Inject
    lateinit var widgetRepository: WidgetRepository

    /**
     * Null when the intent carries no widget; the title is then empty and the remove-goal action
     * does nothing.
     */
    private var widget: Widget? = null

    /** Each page tracks its own view of the widget. */
    override val screenName: String
        get() = ""

    public override fun injectComponent(component: AppComponent) {
        component.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityProgressDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupLayout()
        widget = intent.getParcelableExtra(EXTRA_WIDGET)
        supportActionBar?.title = widget?.goalLabel
        val pages = PagerAdapter()
        binding.pager.adapter = pages
        binding.tabs.setupWithViewPager(binding.pager)
        // On each page change, the selected fragment is marked active and the other one inactive.
        binding.pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                pages.setActive(position)
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_progress_detail, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // A local copy lets the null check smart-cast the widget for use inside the lambda.
        val widget = widget
        when (item.itemId) {
            R.id.action_connect_tracker -> startActivity(TrackerListActivity.newIntent(this))
            // A removed goal closes the screen with a message; a failure leaves it open.
            R.id.action_remove_goal -> if (widget != null) {
                // The subscription joins the activity's disposables, so clearing them stops a
                // pending save from showing the toast or finishing the screen.
                disposable.add(widgetRepository.saveWidget(widget).subscribe({
                    Toast.makeText(this, R.string.dashboard_widget_goal_remove_success, Toast.LENGTH_LONG).show()
                    finish()
                }, ResultConsumer(this)))
            }
            else -> return super.onOptionsItemSelected(item)
        }
        // Handled items return true so the base class does not act on them as well.
        return true
    }

    /**
     * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the page on screen is resumed; the other
     * page goes no further than started.
     */
    private inner class PagerAdapter : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        /**
         * Both fragments are created at once: index 0 is the daily page, titled as the week, and
         * index 1 is the weekly page, titled as two months.
         */
        private val pages = arrayOf(ProgressFragment.newInstance(widget, "daily"), ProgressFragment.newInstance(widget, "weekly"))

        override fun getCount(): Int = pages.size

        override fun getItem(position: Int): Fragment = pages[position]

        /**
         * After recreation the FragmentManager can return a fragment it restored instead of the
         * one in pages; storing it back lets setActive reach the fragment that is actually shown.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any =
            super.instantiateItem(container, position).also { pages[position] = it as ProgressFragment }

        /**
         * Any position other than 0 gets the two-month title.
         */
        override fun getPageTitle(position: Int): CharSequence =
            getString(if (position == 0) R.string.progress_detail_week else R.string.progress_detail_two_months)

        fun setActive(position: Int) {
            pages.forEachIndexed { index, page -> page.setActive(index == position) }
        }
    }

    companion object {
        /** The request code the progress list starts this screen with. */
        const val REQUEST_CODE = 8101

        /**
         * Private, so callers put the widget in through newIntent.
         */
        private const val EXTRA_WIDGET = "intent_widget"

        @JvmStatic
        fun newIntent(context: Context, widget: Widget): Intent =
            Intent(context, ProgressDetailActivity::class.java).putExtra(EXTRA_WIDGET, widget)
    }
}
