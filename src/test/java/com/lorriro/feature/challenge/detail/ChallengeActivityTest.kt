package com.lorriro.feature.challenge.detail

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.allianz.wellness.R
import com.lorriro.feature.challenge.detail.individual.IndividualChallengeView
import com.lorriro.feature.challenge.detail.teamvsteam.TeamVsTeamChallengeView
import com.lorriro.feature.challenge.detail.teamwall.UserPostView
import com.lorriro.feature.challenge.detail.teamwall.WallView
import com.lorriro.feature.main.MainActivity
import com.lorriro.ui.calleno.activities.CommentViewActivity
import com.lorriro.ui.init.AppStart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The old challenge detail (ChallengeActivity with ChallengeFragment) as a signed-in user reaches it
 * from the home tab: a challenge card of the carousel or the full timeline, then the challenge's
 * view, its walls and a post's comments.
 */
@RunWith(RobolectricTestRunner::class)
class ChallengeActivityTest : AppStart() {

    private fun texts(view: View): List<String> =
        if (view is TextView) listOf(view.text.toString())
        else if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else emptyList()

    private fun <T : View> find(view: View, type: Class<T>): List<T> =
        (if (type.isInstance(view)) listOf(type.cast(view)) else emptyList()) +
            (if (view is ViewGroup) (0 until view.childCount).flatMap { find(view.getChildAt(it), type) } else emptyList())

    /** Lays the screen out as the device would draw it (pages of a pager are made in layout). */
    private fun draw(activity: Activity) {
        val decor = activity.window.decorView
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        decor.layout(0, 0, 1080, 1920)
        idle()
    }

    /** The card among the list's shown rows whose texts name [name], once the list has it. */
    private fun card(activity: Activity, listId: Int, name: String): View {
        // The user scrolls down the list until the card shows.
        runUntil {
            draw(activity)
            val rows = activity.findViewById<RecyclerView?>(listId) ?: return@runUntil false
            (0 until rows.childCount).any { name in texts(rows.getChildAt(it)).joinToString(" ") }.also { if (!it) rows.scrollBy(0, 500) }
        }
        val list = activity.findViewById<RecyclerView>(listId)
        return (0 until list.childCount).map { list.getChildAt(it) }.first { name in texts(it).joinToString(" ") }
    }

    /** The detail opened by [main]'s last started intent, once its challenge's view is in. */
    private fun openedDetail(main: MainActivity): ChallengeActivity {
        val intent: Intent = shadowOf(main).nextStartedActivity
        assertEquals(ChallengeActivity::class.java.name, intent.component!!.className)
        val detail = Robolectric.buildActivity(ChallengeActivity::class.java, intent).setup().get()
        runUntil { (detail.findViewById<ViewGroup?>(R.id.viewContainer)?.childCount ?: 0) > 0 }
        draw(detail)
        return detail
    }

    /** Sam's round-end card of "Step into spring" opens the challenge: his individual view, its title and metric. */
    @Test
    fun aChallengeCardOnHomeOpensTheChallengesDetail() {
        val main = startMainScreen("sam@example.com")
        card(main, R.id.carouselView, "Step into spring").performClick()
        idle()
        val detail = openedDetail(main)
        val view = find(detail.window.decorView, IndividualChallengeView::class.java).single()
        assertEquals("Step into spring", view.binder.individualChallengeToolbar.title.toString())
        assertEquals("steps", view.binder.userPosition.text.toString())
    }

    /** Sam's team wall of "Office relay": its post, the post's comments opened and one added, the count shown back on the wall. */
    @Test
    fun aTeamChallengesWallShowsItsPostsAndACommentJoinsThePost() {
        val main = startMainScreen("sam@example.com")
        // As the home cards open a challenge ("Office relay"'s one round still runs, so no card names it yet).
        main.startActivity(ChallengeActivity.newIntent(main, "2"))
        val detail = openedDetail(main)
        assertEquals(1, find(detail.window.decorView, TeamVsTeamChallengeView::class.java).size)

        // The team's wall is the first page: its post, with no comment yet.
        fun teamPost(): UserPostView {
            runUntil { draw(detail); find(detail.window.decorView, WallView::class.java).any { it.binding.recyclerView.childCount > 0 } }
            return find(detail.window.decorView, UserPostView::class.java).first { "Comets, let's go!" in texts(it) }
        }
        assertEquals("0 comments", teamPost().binding.textViewComments.text.toString())

        teamPost().binding.textViewComments.performClick()
        val opened = shadowOf(detail).nextStartedActivityForResult
        val comments = Robolectric.buildActivity(CommentViewActivity::class.java, opened.intent).setup().get()
        runUntil { comments.binding.commentsEmpty.visibility == View.VISIBLE }
        assertEquals("Comets, let's go!", comments.binding.commentPostMessage.text.toString())
        comments.binding.commentInput.setText("Right behind you")
        comments.binding.commentSendButton.performClick()
        runUntil { comments.binding.commentsList.adapter!!.itemCount == 1 }
        assertEquals(Activity.RESULT_OK, shadowOf(comments).resultCode)

        // Back on the detail, the wall shows the post's new count.
        shadowOf(detail).receiveResult(opened.intent, Activity.RESULT_OK, null)
        runUntil { draw(detail); find(detail.window.decorView, UserPostView::class.java).any { "1 comment" in texts(it) } }
        assertTrue(find(detail.window.decorView, UserPostView::class.java).any { "Comets, let's go!" in texts(it) && "1 comment" in texts(it) })
    }
}
