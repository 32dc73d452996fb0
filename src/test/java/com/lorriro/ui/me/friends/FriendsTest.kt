/*
 * Robolectric tests that drive the friends screen and the user search end to end against the stub
 * server. Each test opens FriendsActivity through openFriends, finds list rows by the shown name
 * with the row helpers, clicks their buttons and then polls with runUntil until the UI or
 * SocialSettings.relationState shows the change. Started activities are never launched on their
 * own: each test takes the recorded intent and builds the next activity from it, and hands results
 * back with receiveResult. The page and row helpers only work after openFriends has returned,
 * because the tabs' fragments exist only once the pager adapter is set.
 */
package com.lorriro.ui.me.friends

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.relations.FollowRequestsFragment
import app.relations.FollowersFragment
import app.relations.FollowingFragment
import app.relations.RelationsFragment
import com.allianz.wellness.R
import com.lorriro.feature.home.pickHomeMenuItem
import com.lorriro.ui.init.AppStart
import com.lorriro.ui.user.UserProfileActivity
import com.lorriro.ui.user.UserProfileFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.SocialSettings

/**
 * The friends screen of a signed-in user (Alex, id 1), opened as the home screen's menu opens it:
 * its tabs (following, followers, follow requests), the rows' relation actions and the user
 * search, against the replacement server. The user opens it from the home tab's avatar menu.
 */
@RunWith(RobolectricTestRunner::class)
class FriendsTest : AppStart() {

    /** Sam (2) follows Alex, Jo (3) asked to follow Alex, Alex follows nobody. */
    @Before
    fun relations() = SocialSettings.setRelations(server, arrayOf(2, 1, "confirmed"), arrayOf(3, 1, "pending"))

    /**
     * Signs in as alex, picks the friends item from the home menu and builds FriendsActivity from
     * the intent that the menu started. It returns only after the first load has finished.
     */
    private fun openFriends(): FriendsActivity {
        val main = startMainScreen("alex@example.com")
        pickHomeMenuItem(main, R.id.menu_friends)
        // Robolectric records started activities instead of running them; nextStartedActivity
        // takes the recorded intent.
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(FriendsActivity::class.java.name, intent.component!!.className)
        val friends = Robolectric.buildActivity(FriendsActivity::class.java, intent).setup().get()
        // Both conditions are needed: the tab fragments exist only once pagerAdapter is set, and a
        // GONE progress bar means the relations have loaded, so rows can be read.
        runUntil { friends.pagerAdapter != null && friends.binding.progressBar.visibility == View.GONE }
        idle()
        return friends
    }

    /**
     * Takes the first fragment of type T that the activity's fragment manager holds; first()
     * throws if the pager has not created that page.
     */
    private inline fun <reified T : RelationsFragment> page(friends: FriendsActivity): T =
        friends.supportFragmentManager.fragments.filterIsInstance<T>().first()

    /**
     * Idles first so pending adapter updates are laid out. It scans only the children the
     * RecyclerView has attached, so a row scrolled off screen is not found, and it returns null
     * when no row's name text equals the name exactly.
     */
    private fun row(list: RecyclerView, name: String): View? {
        idle()
        return (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.name).text.toString() == name }
    }

    /**
     * Yields null both when the page's view binding is gone and when no row matches, so it can be
     * polled safely in runUntil.
     */
    private fun row(page: RelationsFragment, name: String) = page.binding?.contactsList?.let { row(it, name) }

    private fun button(row: View, id: Int) = row.findViewById<Button>(id)

    /**
     * Clicks the button `which` (for example BUTTON_POSITIVE) on the most recently shown dialog;
     * the cast fails if that dialog is not an AlertDialog.
     */
    private fun confirm(which: Int) {
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(which).performClick()
    }

    @Test
    fun theFriendsScreenShowsWhoIFollowMyFollowersAndTheRequests() {
        val friends = openFriends()
        // One tab each for following, followers and follow requests.
        assertEquals(3, friends.binding.tabLayout.tabCount)
        val following = page<FollowingFragment>(friends)
        // The seed gives Alex nobody to follow, so the Following page shows its empty state.
        assertEquals(View.VISIBLE, following.binding.emptyContainer.root.visibility)
        assertEquals(friends.getString(R.string.following_empty_title), following.binding.emptyContainer.emptyStateTitle.text.toString())
        // Sam is already a confirmed follower, so his action offers to follow back.
        val sam = row(page<FollowersFragment>(friends), "Sam Lee")!!
        assertEquals(friends.getString(R.string.follow), button(sam, R.id.actionButton).text.toString())
        val jo = row(page<FollowRequestsFragment>(friends), "Jo Park")!!
        assertEquals(friends.getString(R.string.accept), button(jo, R.id.actionButton).text.toString())
        assertEquals(friends.getString(R.string.reject), button(jo, R.id.secondaryButton).text.toString())
    }

    @Test
    fun anAcceptedRequestMovesItsUserToTheFollowers() {
        val friends = openFriends()
        val requests = page<FollowRequestsFragment>(friends)
        button(row(requests, "Jo Park")!!, R.id.actionButton).performClick()
        // Accepting is an asynchronous server call, so the test polls until Jo's row appears under
        // Followers.
        runUntil { row(page<FollowersFragment>(friends), "Jo Park") != null }
        assertEquals("confirmed", SocialSettings.relationState(server, 3, 1))
        // The requests fragment fetched earlier is still the live page, so its list no longer has
        // Jo's row.
        assertNull(row(requests, "Jo Park"))
    }

    @Test
    fun aRequestIsRejectedOnlyOnceTheDialogIsConfirmed() {
        val friends = openFriends()
        val requests = page<FollowRequestsFragment>(friends)
        button(row(requests, "Jo Park")!!, R.id.secondaryButton).performClick()
        // The negative button cancels, so the server must still hold Jo's request as pending.
        confirm(DialogInterface.BUTTON_NEGATIVE)
        runUntil { friends.binding.progressBar.visibility == View.GONE }
        assertEquals("pending", SocialSettings.relationState(server, 3, 1))

        // The row is looked up again because the list may have rebound after the cancelled dialog.
        button(row(requests, "Jo Park")!!, R.id.secondaryButton).performClick()
        confirm(DialogInterface.BUTTON_POSITIVE)
        // A null relationState means the server no longer has any 3→1 relation, so rejecting
        // deletes the request instead of marking it.
        runUntil { SocialSettings.relationState(server, 3, 1) == null && row(requests, "Jo Park") == null }
        assertEquals(View.VISIBLE, requests.binding.emptyContainer.root.visibility)
    }

    @Test
    fun aFollowerIsFollowedBackAndTheRequestShowsInFollowing() {
        val friends = openFriends()
        // Following back sends a request: the server records 1→2 as pending, not confirmed.
        button(row(page<FollowersFragment>(friends), "Sam Lee")!!, R.id.actionButton).performClick()
        runUntil { row(page<FollowingFragment>(friends), "Sam Lee") != null }
        assertEquals("pending", SocialSettings.relationState(server, 1, 2))
        val sam = row(page<FollowingFragment>(friends), "Sam Lee")!!
        // The pending follow shows in Following with the follow_requested label, not unfollow.
        assertEquals(friends.getString(R.string.follow_requested), button(sam, R.id.actionButton).text.toString())
    }

    @Test
    fun followingAUserWhoCantBeFollowedShowsThePrivateProfileMessage() {
        // Jo becomes a confirmed follower of Alex, so her row under Followers offers Follow.
        SocialSettings.setRelations(server, arrayOf(3, 1, "confirmed"))
        val friends = openFriends()
        button(row(page<FollowersFragment>(friends), "Jo Park")!!, R.id.actionButton).performClick()
        // The lambda looks up the snackbar text on each call; it stays null until a snackbar is
        // shown.
        val snackbar = { friends.findViewById<TextView?>(com.google.android.material.R.id.snackbar_text)?.text?.toString() }
        runUntil { snackbar() != null }
        assertEquals(friends.getString(R.string.profile_is_private), snackbar())
        // The refused follow leaves no 1→3 record on the server.
        assertNull(SocialSettings.relationState(server, 1, 3))
    }

    @Test
    fun aFollowedUserIsUnfollowedAfterTheConfirmation() {
        // Alex follows Sam, so Sam's row in Following offers unfollow.
        SocialSettings.setRelations(server, arrayOf(1, 2, "confirmed"))
        val friends = openFriends()
        val following = page<FollowingFragment>(friends)
        val sam = row(following, "Sam Lee")!!
        assertEquals(friends.getString(R.string.unfollow), button(sam, R.id.actionButton).text.toString())
        button(sam, R.id.actionButton).performClick()
        confirm(DialogInterface.BUTTON_POSITIVE)
        runUntil { row(following, "Sam Lee") == null }
        assertNull(SocialSettings.relationState(server, 1, 2))
        assertEquals(View.VISIBLE, following.binding.emptyContainer.root.visibility)
    }

    @Test
    fun aFollowerIsBlockedFromTheirProfileAfterTheConfirmation() {
        val friends = openFriends()
        // Tapping a follower's row starts UserProfileActivity, which is then built from the
        // recorded intent.
        row(page<FollowersFragment>(friends), "Sam Lee")!!.performClick()
        val intent = shadowOf(friends).nextStartedActivity
        val profile = Robolectric.buildActivity(UserProfileActivity::class.java, intent).setup().get()
        // The fragment is looked up on each call because blocking replaces it with a new instance.
        val shown = { profile.supportFragmentManager.findFragmentByTag(UserProfileFragment.TAG) }
        runUntil { shown()?.view != null }
        val sam = shown()!!.requireView()
        sam.findViewById<View>(R.id.block_btn).performClick()
        idle()
        // The block confirmation is a DialogFragment tagged "tag_dialog" in the profile fragment's
        // child manager, so it is reached there and not through ShadowDialog.
        val dialog = (shown()!!.childFragmentManager.findFragmentByTag("tag_dialog") as DialogFragment).dialog as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Waits for a view other than the captured one, meaning the profile was rebuilt after the
        // block; the rebuilt profile hides its block button.
        runUntil { shown()?.view.let { it != null && it !== sam } }
        assertNull(SocialSettings.relationState(server, 2, 1))
        assertEquals(View.GONE, shown()!!.requireView().findViewById<View>(R.id.block_btn).visibility)
        // Back on the friends screen (the profile's result), Sam is no longer a follower.
        profile.onBackPressed()
        // Hands the profile's result code and data to the friends screen as if it had returned,
        // which makes the followers list drop Sam.
        shadowOf(friends).receiveResult(intent, shadowOf(profile).resultCode, shadowOf(profile).resultIntent)
        runUntil { row(page<FollowersFragment>(friends), "Sam Lee") == null }
        assertNull(row(page<FollowersFragment>(friends), "Sam Lee"))
    }

    @Test
    fun theFollowersListLoadsItsNextPageWhenItsLastRowIsReached() {
        // Two confirmed followers with a page size of 1 gives two pages: Sam on the first, Jo on
        // the second.
        SocialSettings.setRelations(server, arrayOf(2, 1, "confirmed"), arrayOf(3, 1, "confirmed"))
        SocialSettings.setPageSize(server, 1)
        // The finally puts the page size back to 20 so that the server state the following tests
        // see is unchanged.
        try {
            val friends = openFriends()
            val followers = page<FollowersFragment>(friends)
            assertEquals(1, followers.binding.contactsList.adapter!!.itemCount)
            // Calling the scroll listener directly with SCROLL_STATE_IDLE stands in for a user
            // stopping at the last row.
            followers.scrollListener.onScrollStateChanged(followers.binding.contactsList, RecyclerView.SCROLL_STATE_IDLE)
            runUntil { row(followers, "Jo Park") != null }
            assertEquals(listOf("Sam Lee", "Jo Park"), followers.getUsers().map { it.origin.displayName })
            // The last page has no next one: the list asks for nothing more.
            followers.scrollListener.onScrollStateChanged(followers.binding.contactsList, RecyclerView.SCROLL_STATE_IDLE)
            // After the second page the listener starts no further load, so loadingMore stays
            // false.
            assertEquals(false, followers.loadingMore)
        } finally {
            SocialSettings.setPageSize(server, 20)
        }
    }

    /**
     * Clicks the toolbar's search action and builds SearchUsersActivity from the intent it
     * started.
     */
    private fun openSearch(friends: FriendsActivity): SearchUsersActivity {
        shadowOf(friends).clickMenuItem(R.id.action_search)
        val intent = shadowOf(friends).nextStartedActivity
        assertEquals(SearchUsersActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(SearchUsersActivity::class.java, intent).setup().get()
    }

    /**
     * Sets the query, then fires the keyboard's search action, which is what starts a search.
     */
    private fun search(search: SearchUsersActivity, text: String) {
        search.binding.searchField.setText(text)
        search.binding.searchField.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    /** Following nobody, the Following tab's button opens the search; a user followed there shows in Following on return. */
    @Test
    fun aUserFollowedFromTheEmptyFollowingTabsSearchShowsInFollowing() {
        val friends = openFriends()
        // With nobody followed, the empty state's find button starts the search for a result.
        page<FollowingFragment>(friends).binding!!.emptyContainer.findButton.performClick()
        val request = shadowOf(friends).nextStartedActivityForResult
        val search = Robolectric.buildActivity(SearchUsersActivity::class.java, request.intent).setup().get()
        search(search, "sam")
        runUntil { row(search.binding.list, "Sam Lee") != null }
        button(row(search.binding.list, "Sam Lee")!!, R.id.actionButton).performClick()
        runUntil { SocialSettings.relationState(server, 1, 2) != null }
        // The search's result code alone, with no data, is enough for the Following page to
        // reload.
        shadowOf(friends).receiveResult(request.intent, shadowOf(search).resultCode, null)
        runUntil { row(page<FollowingFragment>(friends), "Sam Lee") != null }
        val sam = row(page<FollowingFragment>(friends), "Sam Lee")!!
        assertEquals(friends.getString(R.string.follow_requested), button(sam, R.id.actionButton).text.toString())
    }

    @Test
    fun aUserFoundBySearchOpensTheirProfile() {
        val search = openSearch(openFriends())
        search(search, "sam")
        runUntil { row(search.binding.list, "Sam Lee") != null }
        row(search.binding.list, "Sam Lee")!!.performClick()
        val intent: Intent = shadowOf(search).nextStartedActivity
        // The profile is opened by the username extra, here "sam".
        assertEquals("sam", intent.getStringExtra("username"))
        val profile = Robolectric.buildActivity(UserProfileActivity::class.java, intent).setup().get()
        runUntil { profile.supportFragmentManager.findFragmentByTag(UserProfileFragment.TAG)?.view != null }
        val shown = profile.supportFragmentManager.findFragmentByTag(UserProfileFragment.TAG)!!.requireView()
        assertEquals("Sam Lee", shown.findViewById<TextView>(R.id.footer_user_name).text.toString())
    }

    @Test
    fun anEmptySearchAsksForNothingAndAHiddenUserIsNotFound() {
        val search = openSearch(openFriends())
        val placeholder = search.emptyStateBinding.placeholderText.text.toString()
        // A blank query must leave the placeholder as it was and start no refresh, meaning no
        // request is sent.
        search(search, "   ")
        idle()
        assertEquals(placeholder, search.emptyStateBinding.placeholderText.text.toString())
        assertEquals(false, search.binding.swipeRefreshLayout.isRefreshing)

        // Jo exists on the server, yet searching "jo" must end in the no-match placeholder with an
        // empty list.
        search(search, "jo")
        val noMatch = search.getString(R.string.invite_friends_placeholder_no_match, "jo")
        runUntil { search.emptyStateBinding.placeholderText.text.toString() == noMatch }
        assertEquals(noMatch, search.emptyStateBinding.placeholderText.text.toString())
        assertEquals(0, search.binding.list.adapter!!.itemCount)
    }
}
