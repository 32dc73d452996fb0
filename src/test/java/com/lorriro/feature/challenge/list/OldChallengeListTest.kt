package com.lorriro.feature.challenge.list

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.allianz.wellness.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.lorriro.feature.challenge.detail.ChallengeActivity
import com.lorriro.feature.challenge.detail.pendingnotjoined.PendingChallengeView
import com.lorriro.feature.main.MainActivity
import com.lorriro.ui.init.AppStart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.ServerSettings

/**
 * The old challenge list, the challenges tab of a user whose organisation's server config leaves the
 * new challenges screen off (and no labs flag turns it on), as a signed-in user reaches it from the
 * bottom bar, against the replacement server's first-generation challenges.
 */
@RunWith(RobolectricTestRunner::class)
class OldChallengeListTest : AppStart() {

    @Before
    fun oldListInTheConfig() = ServerSettings.setNewChallenges(server, "org-1", false)

    /** The rows of the list as the device lays them out, once they arrived. */
    private fun rows(main: MainActivity): List<View> {
        val list = main.findViewById<RecyclerView>(R.id.challengeList)
        runUntil {
            main.window.decorView.run {
                measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
                layout(0, 0, 1080, 5000)
            }
            list.childCount > 0
        }
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * Sam's two challenges come first (the one ending sooner on top, his place shown), then the
     * one open to join with its join label; tapping that row opens its old detail.
     */
    @Test
    fun theChallengesTabListsTheUsersChallengesThenTheOpenOnesAndARowOpensItsDetail() {
        val main = startMainScreen("sam@example.com")
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.menu_challenges
        idle()
        assertEquals(R.id.ChallengeListFragment, mainNavHost(main).navController.currentDestination!!.id)
        val rows = rows(main)
        assertEquals(listOf("Office relay", "Step into spring", "Summer swim"),
            rows.map { it.findViewById<TextView>(R.id.cardViewTitle).text.toString() })
        assertEquals(listOf(false, false, true), rows.map { it.findViewById<View?>(R.id.joinLabel)?.isShown == true })

        rows[2].performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(ChallengeActivity::class.java.name, intent.component!!.className)
        val detail = Robolectric.buildActivity(ChallengeActivity::class.java, intent).setup().get()
        runUntil { (detail.findViewById<ViewGroup?>(R.id.viewContainer)?.childCount ?: 0) > 0 }
        // The challenge not yet joined: its description and the join button.
        val pending = detail.findViewById<ViewGroup>(R.id.viewContainer).getChildAt(0) as PendingChallengeView
        assertTrue(pending.binder.challengeDescription.text.contains("Log your swims for three weeks."))
        assertEquals(View.VISIBLE, pending.binder.joinCompetitionButton.visibility)
    }
}
