/*
 * Starts the real MainActivity through AppStart on Robolectric and works the challenge post
 * screens by clicking views. Each step waits with runUntil for navigation or list contents, then
 * the test checks both what is shown and what the server holds through PostsData and ServerState.
 * openPostsTab is the shared entry point: it signs in, switches to the challenges tab, opens the
 * card titled Winter walk and selects its second tab until post rows appear. Views are found
 * through shown and texts, which count only views currently shown. Tests that change the
 * challenge's settings or the user's display name put them back in finally blocks.
 */
package challenge.posts

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.allianz.wellness.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.lorriro.feature.main.MainActivity
import com.lorriro.feature.newchallenge.profile.ProfileFragment
import com.lorriro.feature.settings.profile.details.ProfileDetailsActivity
import app.profile2.ProfileDetailsFragment
import androidx.preference.EditTextPreference
import com.lorriro.ui.init.AppStart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import stubserver.OnboardingUsers
import stubserver.PostsData
import stubserver.ServerState
import com.google.gson.JsonObject

/**
 * The post screens of the running app, as Sam (a participant of the Winter walk, user 2) reaches
 * them: the challenges tab, the walk's card, its posts tab; against the replacement server.
 */
@RunWith(RobolectricTestRunner::class)
class PostScreensTest : AppStart() {

    /**
     * Gives the id of the destination now current in the activity's main nav host; the !! fails
     * the test if none is current.
     */
    private fun MainActivity.destination() = mainNavHost(this).navController.currentDestination!!.id

    /** The shown views of [id] under [root]. */
    private fun shown(root: View, id: Int): List<View> {
        // Depth-first walk that starts at root itself and still searches below a match, so results
        // come in layout order; texts and row rely on that order when they take the first match.
        // isShown excludes views that are hidden themselves or under a hidden ancestor.
        val found = mutableListOf<View>()
        fun collect(v: View) {
            if (v.id == id && v.isShown) found += v
            if (v is ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i))
        }
        collect(root)
        return found
    }

    /**
     * A null root, as when findViewById finds nothing yet, gives an empty list, so runUntil
     * conditions can be polled before a screen exists; every match must be a TextView or the cast
     * throws.
     */
    private fun texts(root: View?, id: Int) = if (root == null) emptyList() else shown(root, id).map { (it as TextView).text.toString() }

    /** The row of the list [list] that shows the post text [text]. */
    private fun row(list: RecyclerView, text: String): View {
        // Waits until the text shows, then climbs from the matching TextView to the direct child
        // of the RecyclerView, which is the whole row; if two rows show the same text, the first
        // in layout order wins.
        runUntil { texts(list, R.id.postText).contains(text) }
        var view: View = shown(list, R.id.postText).first { (it as TextView).text.toString() == text }
        while (view.parent !== list) view = view.parent as View
        return view
    }

    /** Sam opens the challenges tab, the Winter walk and its posts tab. */
    private fun openPostsTab(): MainActivity {
        // Signing in lands on the main screen; the challenges list then loads asynchronously,
        // hence the wait for the card title before looking for it.
        val main = startMainScreen("sam@example.com")
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.menu_challenges
        idle()
        runUntil { shown(main.window.decorView, R.id.cardViewTitle).any { (it as TextView).text == "Winter walk" } }
        var card: View = shown(main.window.decorView, R.id.cardViewTitle).first { (it as TextView).text == "Winter walk" }
        // Climbs from the title to the enclosing challengeView, so the card itself, not its title,
        // is what gets clicked.
        while (card.id != R.id.challengeView) card = card.parent as View
        card.performClick()
        runUntil { main.findViewById<View?>(R.id.tabLayout)?.isShown == true }
        // Tab 1 is the posts tab; the wait ends only once the list shows at least one post, so
        // callers find the seeded posts already bound.
        main.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        runUntil { main.findViewById<RecyclerView?>(R.id.postsList)?.let { texts(it, R.id.postText).isNotEmpty() } == true }
        return main
    }

    private fun posts(main: MainActivity) = main.findViewById<RecyclerView>(R.id.postsList)

    /** On the composer: types [text] and taps the post button. */
    private fun writeAndPost(main: MainActivity, text: String) {
        // The composer opens through navigation, so the wait covers both the destination change
        // and the post button being inflated before text is typed.
        runUntil { main.destination() == R.id.MakePostFragment && main.findViewById<View?>(R.id.postButton) != null }
        main.findViewById<EditText>(R.id.postContent).setText(text)
        main.findViewById<View>(R.id.postButton).performClick()
    }

    @Test
    fun aParticipantWritesAPostFromThePostsTabAndItShowsOnTheWall() {
        val main = openPostsTab()
        main.findViewById<View>(R.id.writePostLabel).performClick()
        writeAndPost(main, "Ten thousand today")
        // Posting returns to the challenge screen; the new post must show as the first row, and
        // the server must hold exactly one post with that text.
        runUntil { main.destination() == R.id.NewIndividualChallengeFragment && texts(posts(main), R.id.postText).contains("Ten thousand today") }
        assertEquals("Ten thousand today", texts(posts(main), R.id.postText).first())
        assertEquals(1, PostsData.where(server, "posts", "content", "Ten thousand today").size)
    }

    /** Nothing typed and no picture: the post button sends nothing and the composer stays. */
    @Test
    fun anEmptyPostIsRefused() {
        val main = openPostsTab()
        main.findViewById<View>(R.id.writePostLabel).performClick()
        // Three spaces count as empty: after idling, the composer is still the current destination
        // and the server has no post with that content.
        writeAndPost(main, "   ")
        idle()
        assertEquals(R.id.MakePostFragment, main.destination())
        assertTrue(PostsData.where(server, "posts", "content", "   ").isEmpty())
    }

    /** A post the server refuses (the wall closed meanwhile) keeps the composer, with the server's reason. */
    @Test
    fun aPostTheServerRefusesKeepsTheComposerWithItsReason() {
        val main = openPostsTab()
        main.findViewById<View>(R.id.writePostLabel).performClick()
        // The challenge's meta object is read under the server's lock; setting allow_wall_posts to
        // false on it is what makes the server refuse the post that follows.
        val meta = synchronized(server) {
            ServerState.list(server, "challenges").map { it as JsonObject }.single { it["id"].asInt == 1 }.getAsJsonObject("meta")
        }
        meta.addProperty("allow_wall_posts", false)
        try {
            writeAndPost(main, "Still walking")
            runUntil { main.findViewById<TextView>(R.id.errorMessageHolder).isShown }
        } finally {
            // Reopens the wall even when the wait for the error times out, so the challenge's
            // setting is back as it was.
            meta.addProperty("allow_wall_posts", true)
        }
        assertEquals("This challenge has no wall.", main.findViewById<TextView>(R.id.errorMessageHolder).text.toString())
        assertEquals(R.id.MakePostFragment, main.destination())
    }

    /** Back on the composer with a draft asks first; OK drops the draft and closes it unposted. */
    @Test
    fun leavingTheComposerWithADraftDiscardsItOnOk() {
        val main = openPostsTab()
        main.findViewById<View>(R.id.writePostLabel).performClick()
        runUntil { main.destination() == R.id.MakePostFragment && main.findViewById<View?>(R.id.postButton) != null }
        main.findViewById<EditText>(R.id.postContent).setText("Half a thought")
        // Back goes through the dispatcher while a draft is typed; idle lets the confirm dialog
        // show before its positive button is pressed, and the composer then closes with nothing
        // sent.
        main.onBackPressedDispatcher.onBackPressed()
        idle()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        runUntil { main.destination() == R.id.NewIndividualChallengeFragment }
        assertTrue(PostsData.where(server, "posts", "content", "Half a thought").isEmpty())
    }

    @Test
    fun aPostOpensOnItsCommentsWhereTheUserAddsOne() {
        // The post is by user 3, not the signed-in user 2; its returned JSON is kept so its id can
        // be compared with the reply's parent.
        val post = PostsData.addPost(server, "1", 3, "Who walks on Sunday?")
        val main = openPostsTab()
        row(posts(main), "Who walks on Sunday?").performClick()
        // Clicking the row opens the comments screen, whose postView header shows the post's own
        // text.
        runUntil { texts(main.findViewById(R.id.postView), R.id.postText).isNotEmpty() }
        assertEquals(listOf("Who walks on Sunday?"), texts(main.findViewById(R.id.postView), R.id.postText))
        // The same write label on the comments screen opens the composer for a reply; after
        // posting, the app returns to the comments screen, and the server's row for the reply must
        // name the post as its parent.
        main.findViewById<View>(R.id.writePostLabel).performClick()
        writeAndPost(main, "Count me in")
        runUntil { main.destination() == R.id.PostCommentsFragment && texts(main.findViewById(R.id.comments), R.id.postText) == listOf("Count me in") }
        assertEquals(listOf("Count me in"), texts(main.findViewById(R.id.comments), R.id.postText))
        assertEquals(post.get("id").asString, PostsData.where(server, "posts", "content", "Count me in").single().get("parent").asString)
    }

    @Test
    fun aLikeShowsInTheLikesListAndAnUnlikeTakesItBack() {
        val post = PostsData.addPost(server, "1", 3, "Rainy but done")
        val id = post.get("id").asString
        val main = openPostsTab()
        // A tap on the row's like image; the server then records one like for the post, by user 2.
        row(posts(main), "Rainy but done").findViewById<View>(R.id.likeImage).performClick()
        runUntil { PostsData.where(server, "post_likes", "post", id).isNotEmpty() }
        assertEquals(listOf(2L), PostsData.where(server, "post_likes", "post", id).map { it.get("user").asLong })
        // The row is looked up afresh on every poll, and the wait ends once its likesCount view
        // reads 1 like.
        runUntil { texts(row(posts(main), "Rainy but done"), R.id.likesCount) == listOf("1 like") }
        assertEquals(listOf("1 like"), texts(row(posts(main), "Rainy but done"), R.id.likesCount))

        // Clicking the count opens the likes list screen; the wait covers its list view being
        // inflated.
        row(posts(main), "Rainy but done").findViewById<View>(R.id.likesCount).performClick()
        runUntil { main.findViewById<View?>(R.id.likesList) != null }
        // The list loads half a second after the screen shows (its placeholder rows first).
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        runUntil { texts(main.findViewById(R.id.likesList), R.id.displayName).isNotEmpty() }
        assertEquals(listOf("Sam Lee"), texts(main.findViewById(R.id.likesList), R.id.displayName))

        // Back returns to the posts list; a second tap on the like image unlikes, and the server's
        // post_likes rows for this post go back to none.
        main.onBackPressedDispatcher.onBackPressed()
        runUntil { texts(main.findViewById(R.id.postsList), R.id.postText).contains("Rainy but done") }
        row(posts(main), "Rainy but done").findViewById<View>(R.id.likeImage).performClick()
        runUntil { PostsData.where(server, "post_likes", "post", id).isEmpty() }
        assertTrue(PostsData.where(server, "post_likes", "post", id).isEmpty())
    }

    @Test
    fun aParticipantReportsAnotherUsersPostWithAReason() {
        val post = PostsData.addPost(server, "1", 3, "Buy my shoes")
        val main = openPostsTab()
        // The more button opens a popup menu; for another user's post it must offer the report
        // item, which is then picked through the shadow's click listener.
        row(posts(main), "Buy my shoes").findViewById<View>(R.id.postsMoreButton).performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        assertFalse(menu.menu.findItem(R.id.menu_report) == null)
        org.robolectric.Shadows.shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(R.id.menu_report))
        runUntil { main.findViewById<View?>(R.id.reportContent) != null }
        main.findViewById<EditText>(R.id.reportContent).setText("Selling, not walking")
        main.findViewById<View>(R.id.reportButton).performClick()
        // Sending the report leaves the report screen; the server then holds exactly one report
        // for the post, with the typed reason.
        runUntil { main.destination() != R.id.ReportPostFragment }
        val reports = PostsData.where(server, "post_reports", "post", post.get("id").asString)
        assertEquals("Selling, not walking", reports.single().get("reason").asString)
    }

    /** A post's picture opens full screen; a tap on it hides the close bar, a tap on the screen brings it back; close goes back. */
    @Test
    fun aPostsPictureOpensFullScreen() {
        // A picture post whose image is 60 by 40; the width 60 is what the full-screen drawable is
        // checked against.
        PostsData.addPicturePost(server, "1", 3, "View from the top", 60, 40)
        val main = openPostsTab()
        row(posts(main), "View from the top").findViewById<View>(R.id.thumbnail1).performClick()
        runUntil { main.destination() == R.id.ImageDetailsFragment && main.findViewById<ImageView?>(R.id.photoView)?.drawable != null }
        val photo = main.findViewById<ImageView>(R.id.photoView)
        assertEquals(60, photo.drawable.intrinsicWidth)
        assertTrue(photo.isShown)

        // A tap on the photo hides cropContainer and disables the photo; a tap on the screen's
        // root shows and enables them again.
        photo.performClick()
        assertFalse(main.findViewById<View>(R.id.cropContainer).isShown)
        assertFalse(photo.isEnabled)
        main.findViewById<View>(R.id.imageDetailsRoot).performClick()
        assertTrue(main.findViewById<View>(R.id.cropContainer).isShown)
        assertTrue(photo.isEnabled)

        // Close must return to the challenge screen the picture was opened from.
        main.findViewById<View>(R.id.closeButton).performClick()
        runUntil { main.destination() == R.id.NewIndividualChallengeFragment }
        assertEquals(R.id.NewIndividualChallengeFragment, main.destination())
    }

    /** A picture from the media library (a directus attachment) opens full screen as an uploaded one does. */
    @Test
    fun aLibraryPictureOpensFullScreen() {
        // Turns the uploaded attachment into a library one: its type changes, and in each info
        // entry src is moved to image_src and an external_id is added. The full-screen view must
        // still load the 60-pixel-wide image.
        val attachment = PostsData.addPicturePost(server, "1", 3, "Lake at dawn", 60, 40).getAsJsonArray("attachments")[0].asJsonObject
        attachment.addProperty("type", "directus")
        attachment.getAsJsonArray("info").forEach { it.asJsonObject.run { add("image_src", remove("src")); addProperty("external_id", 7) } }
        val main = openPostsTab()
        row(posts(main), "Lake at dawn").findViewById<View>(R.id.thumbnail1).performClick()
        runUntil { main.destination() == R.id.ImageDetailsFragment && main.findViewById<ImageView?>(R.id.photoView)?.drawable != null }
        assertEquals(60, main.findViewById<ImageView>(R.id.photoView).drawable.intrinsicWidth)
    }

    /** Tapping the avatar on one's own post opens one's small profile. */
    @Test
    fun aPostersAvatarOpensTheirSmallProfile() {
        PostsData.addPost(server, "1", 2, "Morning laps")
        val main = openPostsTab()
        row(posts(main), "Morning laps").findViewById<View>(R.id.userAvatar).performClick()
        // The lambda looks up the nav host's primary fragment on each call, and as? gives null
        // until it is a ProfileFragment, so the wait can poll while navigation is still under way.
        val screen = { mainNavHost(main).childFragmentManager.primaryNavigationFragment as? ProfileFragment }
        runUntil { screen()?.view?.findViewById<TextView>(R.id.userName)?.text?.isNotEmpty() == true }
        val profile = screen()!!.requireView()
        assertEquals("Sam Lee", profile.findViewById<TextView>(R.id.userName).text.toString())
        // The post is the signed-in user's own, and on that profile the connect tracker row is
        // shown.
        assertTrue(profile.findViewById<View>(R.id.connectTrackerHolder).isShown)
        main.onBackPressedDispatcher.onBackPressed()
        // Back must return to the challenge screen with the posts list showing the post again.
        runUntil { main.destination() == R.id.NewIndividualChallengeFragment && texts(posts(main), R.id.postText).contains("Morning laps") }
    }

    /** From a post's comments, one's own profile edits one's details; the saved display name shows on the post back there. */
    @Test
    fun aNameSavedFromTheProfileShowsOnThePostOfTheComments() {
        PostsData.addPost(server, "1", 2, "Evening laps")
        val main = openPostsTab()
        row(posts(main), "Evening laps").performClick()
        runUntil { main.destination() == R.id.PostCommentsFragment && main.findViewById<View?>(R.id.postView) != null }
        main.findViewById<View>(R.id.postView).findViewById<View>(R.id.userAvatar).performClick()
        // The avatar in the comments screen's header opens the profile; the wait covers the
        // connect tracker button being inflated.
        runUntil { main.destination() == R.id.ProfileFragment && main.findViewById<View?>(R.id.connectTrackerButton) != null }
        main.findViewById<View>(R.id.connectTrackerButton).performClick()
        idle()
        // The button starts ProfileDetailsActivity for a result; Robolectric only records the
        // started intent, so the details activity is built from that intent by hand.
        val request = shadowOf(main).nextStartedActivityForResult
        val details = Robolectric.buildActivity(ProfileDetailsActivity::class.java, request.intent).setup().get()
        val form = details.supportFragmentManager.fragments.first { it is ProfileDetailsFragment } as ProfileDetailsFragment
        // The preference holds the current display name once the form has loaded it, hence the
        // wait before changing it.
        val name = form.findPreference<EditTextPreference>("pref_display_name")!!
        runUntil { name.text == "Sam Lee" }
        try {
            // As the name row's dialog does on OK.
            if (name.callChangeListener("Sammy")) name.text = "Sammy"
            // Saving finishes the details activity; its result code is then handed back to the
            // main activity, as a real return from that activity would.
            shadowOf(details).clickMenuItem(R.id.action_save)
            runUntil { details.isFinishing }
            shadowOf(main).receiveResult(request.intent, shadowOf(details).resultCode, null)
            idle()
            main.onBackPressedDispatcher.onBackPressed()
            runUntil { main.destination() == R.id.PostCommentsFragment && main.findViewById<View?>(R.id.postView) != null }
            val header = main.findViewById<View>(R.id.postView)
            runUntil { header.findViewById<TextView>(R.id.userName).text == "Sammy" }
            assertEquals("Sammy", header.findViewById<TextView>(R.id.userName).text.toString())
        } finally {
            // Resets the display name on the server even when a wait or check fails, so the user's
            // name is back as before.
            OnboardingUsers.set(server, "sam@example.com", "display_name", "Sam Lee")
        }
    }

    /** Picks [item] in the post menu that shows, then confirms in the dialog that asks. */
    private fun chooseAndConfirm(item: Int) {
        // Uses the latest popup shown, so the caller must open the menu just before; idle lets the
        // confirm dialog appear before its positive button is pressed, and the cast fails if that
        // dialog is not an AppCompat AlertDialog.
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        org.robolectric.Shadows.shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(item))
        idle()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun theUserDeletesTheirOwnPostFromItsMenu() {
        val post = PostsData.addPost(server, "1", 2, "Oops, wrong walk")
        val main = openPostsTab()
        row(posts(main), "Oops, wrong walk").findViewById<View>(R.id.postsMoreButton).performClick()
        chooseAndConfirm(R.id.menu_delete)
        // The row must leave the list, and the server must no longer hold a post with that id.
        runUntil { !texts(posts(main), R.id.postText).contains("Oops, wrong walk") }
        assertFalse(texts(posts(main), R.id.postText).contains("Oops, wrong walk"))
        assertTrue(PostsData.where(server, "posts", "id", post.get("id").asString).isEmpty())
    }

    @Test
    fun theUserDeletesTheirOwnCommentOnAPost() {
        val post = PostsData.addPost(server, "1", 3, "Who walks on Sunday?")
        // Makes the two new posts replies by giving each a parent: the first by the signed-in user
        // 2, which gets deleted, the second by user 3, which stays.
        PostsData.addPost(server, "1", 2, "Count me in").addProperty("parent", post.get("id").asString)
        PostsData.addPost(server, "1", 3, "Me too").addProperty("parent", post.get("id").asString)
        val main = openPostsTab()
        row(posts(main), "Who walks on Sunday?").performClick()
        // Waits for both comments so the row lookup and its menu belong to the comments list, not
        // the wall.
        runUntil { texts(main.findViewById(R.id.comments), R.id.postText).size == 2 }
        row(main.findViewById(R.id.comments), "Count me in").findViewById<View>(R.id.postsMoreButton).performClick()
        chooseAndConfirm(R.id.menu_delete)
        runUntil { texts(main.findViewById(R.id.comments), R.id.postText) == listOf("Me too") }
        assertEquals(listOf("Me too"), texts(main.findViewById(R.id.comments), R.id.postText))
        assertTrue(PostsData.where(server, "posts", "content", "Count me in").isEmpty())
    }
}
