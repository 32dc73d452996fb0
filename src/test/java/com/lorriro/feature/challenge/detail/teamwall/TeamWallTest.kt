/*
 * Renders a challenge wall's rows through PostFeedAdapter over the posts the social service
 * returns, and drives the post composer and the wall's row menu. firstRow fetches the posts again
 * each time, so a row built after a like or a new post shows the server's current state. The
 * delete test snapshots the server's post and like lists and puts them back afterwards, because
 * the other tests read the same wall.
 */
package com.lorriro.feature.challenge.detail.teamwall

import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.challenge.wall.PostFeedAdapter
import com.allianz.wellness.R
import app.di.AppComponentImpl
import com.lorriro.LorriroApp
import android.app.Activity
import com.lorriro.feature.challenge.post.CreateChallengePostActivity
import com.lorriro.feature.main.MainActivity
import com.lorriro.rest.model.challenges.WallType
import com.lorriro.ui.init.AppStart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import stubserver.ServerState

/** An old challenge wall's rows (PostFeedAdapter's UserPostViews) over the replacement server's posts. */
@RunWith(RobolectricTestRunner::class)
class TeamWallTest : AppStart() {

    /** The challenge's wall as the adapter binds its first post: message, likes line and comment count. */
    private fun firstRow(main: MainActivity): UserPostView {
        // The social API from the signed-in app's component, the same one the wall and the
        // composer use.
        val api = ((main.application as LorriroApp).component() as AppComponentImpl).socialServiceProvider.get().api
        val adapter = PostFeedAdapter(true)
        // The wall of challenge "1", fetched fresh; the adapter gets a mutable copy of the page.
        adapter.posts = api.getWallPosts(WallType.GLOBAL, "1", "1").blockingGet().results.toMutableList()
        // A type-0 row made under a throwaway parent and bound to the first post; its itemView is
        // a UserPostView.
        val holder = adapter.onCreateViewHolder(FrameLayout(main), 0)
        adapter.onBindViewHolder(holder, 0)
        return holder.itemView as UserPostView
    }

    @Test
    fun aPostShowsItsLikesFromTheViewersSide() {
        val main = startMainScreen("alex@example.com")
        val row = firstRow(main)
        // Alex sees the first post with one comment and one like, not his own.
        assertEquals("Good luck everyone!", row.binding.textViewMessage.text.toString())
        assertEquals("1 comment", row.binding.textViewComments.text.toString())
        assertEquals("1 person likes this", row.binding.textViewLikes.text.toString())

        val api = ((main.application as LorriroApp).component() as AppComponentImpl).socialServiceProvider.get()
        // blockingAwait returns only once the like is stored, so the next firstRow sees it.
        api.likePost("1").blockingAwait()
        // Read again from Alex's side: his own like plus the earlier one.
        assertEquals("You and 1 other like this", firstRow(main).binding.textViewLikes.text.toString())
    }

    /** The composer as the team views open it for a challenge's wall. */
    private fun composer(main: MainActivity) = Robolectric.buildActivity(CreateChallengePostActivity::class.java,
            CreateChallengePostActivity.createIntent(main, "1", WallType.GLOBAL)).setup().get()

    @Test
    fun aParticipantPostsOnTheChallengesWall() {
        val main = startMainScreen("sam@example.com")
        val composer = composer(main)
        composer.binding.createPostMessage.setText("See you at the finish line")
        composer.binding.createPostButton.performClick()
        // The composer closes only after the post is accepted.
        runUntil { composer.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(composer).resultCode)
        // The new post becomes the wall's first row.
        assertEquals("See you at the finish line", firstRow(main).binding.textViewMessage.text.toString())
    }

    @Test
    fun anEmptyPostIsRefusedAndTheComposerStaysOpen() {
        val composer = composer(startMainScreen("sam@example.com"))
        composer.binding.createPostButton.performClick()
        // With no message, the button comes back enabled after the refusal; the test waits for
        // that.
        runUntil { composer.binding.createPostButton.isEnabled }
        assertFalse(composer.isFinishing)
        // The progress indicator is not left showing.
        assertTrue(composer.binding.createPostProgress.visibility != android.view.View.VISIBLE)
    }

    /** The action the menu of the first row (opened from its author's name) offers. */
    private fun firstRowsAction(wall: WallView): TextView {
        (wall.binding.recyclerView.getChildAt(0) as UserPostView).binding.textViewUserName.performClick()
        // Tapping the author's name opens a dialog; the latest dialog holds the one action for
        // that post.
        return ShadowDialog.getLatestDialog().findViewById(R.id.item_post_action)
    }

    @Test
    fun theAuthorDeletesHisPostFromTheWallsMenu() {
        val wall = openChallengeWall(startMainScreen("sam@example.com"))
        // These are the server's live lists, so the deletion shows up in them directly.
        val posts = ServerState.list(server, "wall_posts")
        val likes = ServerState.list(server, "wall_likes")
        // Deep copies made before the delete, so the originals can be put back whatever the test
        // does.
        val kept = posts.deepCopy() to likes.deepCopy()
        try {
            // The row count before the delete, compared after it.
            val shown = wall.wallListAdapter.itemCount
            assertFalse(wall.binding.swipeRefreshWall.isRefreshing)
            // The first post's id, used to check afterwards that the server no longer has it.
            val id = wall.presenter.posts[0].id
            val action = firstRowsAction(wall)
            // For Sam's own post the menu offers deleting it.
            assertEquals(wall.context.getString(R.string.delete), action.text.toString())
            action.performClick()
            // Lays the wall out on each pass, so the list picks up the adapter's new count.
            runUntil { lay(wall); wall.wallListAdapter.itemCount < shown }
            assertEquals(shown - 1, wall.wallListAdapter.itemCount)
            assertFalse(wall.binding.swipeRefreshWall.isRefreshing)
            // The live server list no longer holds a post with that id.
            assertTrue(posts.none { it.asJsonObject["id"].asString == id })
        } finally {
            // The post goes with its comment and like: the other tests read them.
            ServerState.restore(server, "wall_posts", kept.first)
            // Likes are restored too, since the deleted post's like went with it.
            ServerState.restore(server, "wall_likes", kept.second)
        }
    }

    @Test
    fun anotherUsersPostIsReportedByEmail() {
        val main = startMainScreen("alex@example.com")
        val wall = openChallengeWall(main)
        val action = firstRowsAction(wall)
        // For someone else's post the menu offers reporting instead of deleting.
        assertEquals(main.getString(R.string.report), action.text.toString())
        action.performClick()
        // Reporting starts a chooser around an email intent.
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val email = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The subject names the reported post's id through the app's report string.
        assertEquals(main.getString(R.string.social_report_comment_id, wall.presenter.posts[0].id), email.getStringExtra(Intent.EXTRA_SUBJECT))
    }
}
