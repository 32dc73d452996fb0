package com.lorriro.ui.calleno.activities

import android.app.Activity
import android.view.View
import com.lorriro.feature.challenge.detail.teamwall.UserPostView
import com.lorriro.feature.main.MainActivity
import com.lorriro.ui.init.AppStart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.google.gson.JsonObject
import stubserver.ServerState

/** The old walls' comments screen, opened from a wall post's comment count as the wall's page opens it. */
@RunWith(RobolectricTestRunner::class)
class CommentViewTest : AppStart() {

    /** The challenge's global wall page (WallPagerAdapter, as the team views show it), its first row's comments tapped. */
    private fun openCommentsOfTheFirstPost(main: MainActivity): CommentViewActivity {
        val wall = openChallengeWall(main)
        (wall.binding.recyclerView.getChildAt(0) as UserPostView).binding.textViewComments.performClick()
        val intent = shadowOf(main).nextStartedActivityForResult.intent
        val comments = Robolectric.buildActivity(CommentViewActivity::class.java, intent).setup().get()
        runUntil { comments.binding.commentsList.adapter!!.itemCount > 0 }
        return comments
    }

    /** Only a challenge's participants write on its wall: Alex's comment is refused, and what he typed stays. */
    @Test
    fun aNonParticipantsCommentIsRefusedAndKeptInTheField() {
        val comments = openCommentsOfTheFirstPost(startMainScreen("alex@example.com"))
        assertEquals("Good luck everyone!", comments.binding.commentPostMessage.text.toString())
        comments.binding.commentInput.setText("Can I join?")
        comments.binding.commentSendButton.performClick()
        runUntil { comments.binding.commentSendButton.isEnabled }
        assertEquals(1, comments.binding.commentsList.adapter!!.itemCount)
        assertEquals("Can I join?", comments.binding.commentInput.text.toString())
        assertEquals(Activity.RESULT_CANCELED, shadowOf(comments).resultCode)
    }

    /** A comment written elsewhere since the screen opened shows once the list is pulled down. */
    @Test
    fun pullingTheCommentsDownShowsNewOnes() {
        val comments = openCommentsOfTheFirstPost(startMainScreen("alex@example.com"))
        val wallPosts = ServerState.list(server, "wall_posts")
        val added = JsonObject().apply {
            addProperty("id", 90); addProperty("wall_type", "challenge"); addProperty("wall_id", "1"); addProperty("user", 3)
            addProperty("message", "See you at the finish."); addProperty("date_created", "2026-01-01T12:00:00+0000"); addProperty("parent", "1")
        }
        wallPosts.add(added)
        try {
            pull(comments.binding.commentsRefresh)
            runUntil { comments.binding.commentsList.adapter!!.itemCount == 2 }
            assertEquals(2, comments.binding.commentsList.adapter!!.itemCount)
            assertFalse(comments.binding.commentsRefresh.isRefreshing)
        } finally {
            wallPosts.remove(added)
        }
    }

    @Test
    fun anEmptyCommentIsRefused() {
        val comments = openCommentsOfTheFirstPost(startMainScreen("sam@example.com"))
        comments.binding.commentSendButton.performClick()
        assertTrue(comments.binding.commentInput.error != null)
        assertEquals(View.GONE, comments.binding.commentProgress.visibility)
        assertEquals(1, comments.binding.commentsList.adapter!!.itemCount)
    }
}
