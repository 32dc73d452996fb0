/*
 * Runs a signed-in start the way a user reaches the home tab, from the launcher activity to the
 * main screen it starts, and checks the rewards card against the stub server's user data. homeOf
 * signs in, marks the sensor permission as asked, waits for the launcher to finish and builds
 * MainActivity from the intent that the launcher started. The test then follows the card's button
 * into the rewards list and hands that list's result back by hand.
 */
package com.lorriro.feature.home.rewards

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.auth.SignInParts
import app.di.AppComponentImpl
import com.allianz.wellness.R
import com.lorriro.LorriroApp
import com.lorriro.feature.main.MainActivity
import com.lorriro.ui.init.AppStart
import com.lorriro.ui.init.EntryPointActivity
import com.lorriro.ui.me.rewards.list.RewardListActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.ServerState

/** The home tab's rewards card, after a start through the launcher (whose splash loads the points' name). */
@RunWith(RobolectricTestRunner::class)
class RewardsHomeTest : AppStart() {

    private fun homeOf(email: String): MainActivity {
        val app = RuntimeEnvironment.getApplication() as LorriroApp
        SignInParts(app).logIn(email, "password123")
        (app.component() as AppComponentImpl).deviceSensorsManager().setPermissionAsked(true)
        val launcher = Robolectric.buildActivity(EntryPointActivity::class.java).setup().get()
        // The launcher has started the next activity, read below, only once it is finishing.
        runUntil { launcher.isFinishing }
        val intent = shadowOf(launcher).nextStartedActivity
        // Robolectric only records a started activity without launching it, so MainActivity is
        // built here from the launcher's intent.
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        runUntil { main.findViewById<View?>(R.id.homeView) != null }
        return main
    }

    /**
     * Alex scrolls down to the rewards card: his points and their name; the card's button opens the
     * rewards list, whose balance (changed on the server meanwhile) the card shows on his way back.
     */
    @Test
    fun theRewardsCardShowsThePointsAndOpensTheRewards() {
        val main = homeOf("alex@example.com")
        val home = main.findViewById<RecyclerView>(R.id.homeView)
        // The card is reached by scrolling to the list's last row, so the rows have to be in
        // first.
        runUntil { (home.adapter?.itemCount ?: 0) >= 4 }
        // The card's points, once the list has laid its last row out.
        fun shownPoints(): String? {
            home.scrollToPosition(home.adapter!!.itemCount - 1)
            // The list is measured and laid out at 1080 by 1920 so that the row the scroll brings
            // into view is actually created and bound.
            home.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            home.layout(0, 0, 1080, 1920)
            return main.findViewById<TextView?>(R.id.rewardPoints)?.text?.toString()?.takeIf { it.isNotEmpty() }
        }
        runUntil { shownPoints() != null }
        // 1500 is the number of points the stub server starts this user with.
        assertEquals("1500", shownPoints())
        assertEquals("Points", main.findViewById<TextView>(R.id.rewardText).text.toString())

        main.findViewById<View>(R.id.viewRewardsButton).performClick()
        idle()
        // The button starts the list for a result, which is why the list's result is handed back
        // below.
        val started = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals(RewardListActivity::class.java.name, started.component!!.className)

        // The points change on the server only after the card has shown 1500, so a later 1200 must
        // come from a new load.
        ServerState.list(server, "users").map { it.asJsonObject }.single { it["email"].asString == "alex@example.com" }.addProperty("points", 1200)
        val list = Robolectric.buildActivity(RewardListActivity::class.java, started).setup().get()
        runUntil { list.findViewById<TextView>(R.id.pointsView).text.toString() == "1200" }
        list.finish()
        // Robolectric does not pass results between activities, so the list's result code and data
        // are delivered to the main screen by hand. After that, the card is expected to show 1200.
        shadowOf(main).receiveResult(started, shadowOf(list).resultCode, shadowOf(list).resultIntent)
        idle()
        assertEquals("1200", shownPoints())
    }
}
