package com.lorriro.feature.tracker.list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.allianz.wellness.R

/**
 * The tracker connection screen: hosts the tracker list (TrackerListFragment) under the toolbar. A
 * web tracker's authorisation page returns here (the manifest's trackers link): the list reads the
 * link from the screen's intent when it resumes.
 */
class TrackerListActivity : TrackerScreenActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_holder, TrackerListFragment())
                .commit()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
    }

    companion object {
        @JvmStatic
        fun newIntent(context: Context): Intent = Intent(context, TrackerListActivity::class.java)

        @JvmStatic
        fun createIntent(context: Context): Intent = newIntent(context)
    }
}
