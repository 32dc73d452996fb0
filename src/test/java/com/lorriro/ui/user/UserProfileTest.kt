/*
 * Drives the profile screen under Robolectric through its intent, its buttons and its confirmation
 * dialogs, and checks the shown fields, which relation buttons are visible and the snackbar text.
 * Loading and each relation change finish asynchronously, so the tests poll with runUntil. They
 * tell a reload apart because the fragment's view becomes a new instance. tapAndConfirm adds the
 * dialog step that cancelling and unfollowing need. The one test that changes the server's
 * relations puts them back in a finally block.
 */
package com.lorriro.ui.user

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.allianz.wellness.R
import com.lorriro.ui.init.AppStart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu
import app.relations.FollowingFragment
import com.lorriro.ui.me.friends.FriendsActivity
import stubserver.SocialSettings

/**
 * Another user's profile, opened by a signed-in user with the intent the leaderboard and the wall
 * build (UserProfileActivity.createIntent with the username), against the replacement server.
 */
@RunWith(RobolectricTestRunner::class)
class UserProfileTest : AppStart() {

    /**
     * Opens the main screen first so that a user is signed in. setup() takes the profile activity
     * to resumed, but the profile still arrives later, so callers wait with runUntil or idle.
     */
    private fun openProfile(username: String?): UserProfileActivity {
        val main = startMainScreen("alex@example.com")
        val intent = UserProfileActivity.createIntent(main, username)
        return Robolectric.buildActivity(UserProfileActivity::class.java, intent).setup().get()
    }

    /**
     * Null until the fragment is added and has a view. Since a reload gives a new view, comparing
     * against a captured view shows whether the profile was rebuilt.
     */
    private fun profileShown(profile: UserProfileActivity) =
        profile.supportFragmentManager.findFragmentByTag(UserProfileFragment.TAG)?.view

    private fun snackbar(profile: UserProfileActivity): String {
        runUntil { profile.findViewById<TextView?>(com.google.android.material.R.id.snackbar_text) != null }
        return profile.findViewById<TextView>(com.google.android.material.R.id.snackbar_text).text.toString()
    }

    /** Taps [action] on the shown profile and says yes to its confirmation; returns once the profile has reloaded. */
    private fun tapAndConfirm(profile: UserProfileActivity, action: Int) {
        val shown = profileShown(profile)!!
        shown.findViewById<View>(action).performClick()
        idle()
        val fragment = profile.supportFragmentManager.findFragmentByTag(UserProfileFragment.TAG)!!
        // The confirmation is a child of the profile fragment, not of the activity, under the tag
        // "tag_dialog".
        val dialog = (fragment.childFragmentManager.findFragmentByTag("tag_dialog") as DialogFragment).dialog as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The positive button starts the server call. The helper returns only when a new view
        // shows, so assertions never read the stale profile.
        runUntil { profileShown(profile).let { it != null && it !== shown } }
    }

    @Test
    fun aSignedInUserSeesAnotherUsersProfileAndFollowsThem() {
        val profile = openProfile("sam")
        runUntil { profileShown(profile) != null }
        val view = profileShown(profile)!!
        assertEquals("Sam Lee", view.findViewById<TextView>(R.id.footer_user_name).text.toString())
        assertEquals("Example Health", view.findViewById<TextView>(R.id.user_organisation).text.toString())
        assertEquals(View.GONE, view.findViewById<View>(R.id.user_location).visibility)
        // Sam follows Alex (so Alex may remove the follower), Alex doesn't follow Sam yet.
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.block_btn).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.unfollow_btn).visibility)

        // Following needs no confirmation, unlike cancelling and unfollowing, so the button is
        // clicked directly.
        view.findViewById<View>(R.id.follow_btn).performClick()
        runUntil { profileShown(profile).let { it != null && it !== view } }
        val reloaded = profileShown(profile)!!
        assertEquals(View.VISIBLE, reloaded.findViewById<View>(R.id.follow_sent_btn).visibility)
        assertEquals(View.GONE, reloaded.findViewById<View>(R.id.follow_btn).visibility)
        assertEquals(profile.getString(R.string.follow_request_sent), snackbar(profile))
    }

    @Test
    fun aSentFollowRequestIsCancelledAfterTheConfirmation() {
        val profile = openProfile("sam")
        runUntil { profileShown(profile) != null }
        profileShown(profile)!!.findViewById<View>(R.id.follow_btn).performClick()
        runUntil { profileShown(profile)?.findViewById<View>(R.id.follow_sent_btn)?.visibility == View.VISIBLE }
        tapAndConfirm(profile, R.id.follow_sent_btn)
        assertEquals(View.VISIBLE, profileShown(profile)!!.findViewById<View>(R.id.follow_btn).visibility)
        // The request-sent snackbar may still be on screen, and snackbar() returns the first such
        // text it finds, so this waits for the cancelled message itself.
        runUntil { profile.findViewById<TextView?>(com.google.android.material.R.id.snackbar_text)?.text ==
            profile.getString(R.string.follow_request_cancelled) }
        assertEquals(profile.getString(R.string.follow_request_cancelled), snackbar(profile))
    }

    /** Alex taps the home screen's avatar, Friends in its menu, then [name]'s row in the following tab. */
    private fun openFromTheFollowingTab(name: String): UserProfileActivity {
        val main = startMainScreen("alex@example.com")
        // A lambda, so each call looks again: the home fragment and its avatar appear only once
        // the main screen's navigation has settled.
        val home = { mainNavHost(main).childFragmentManager.primaryNavigationFragment?.view?.findViewById<View>(R.id.avatarView) }
        runUntil { home() != null }
        home()!!.performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        // Calls the recorded popup menu's listener with the Friends item, which has the same
        // effect as tapping that entry.
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(R.id.menu_friends))
        // Robolectric records started activities without launching them, so the test builds
        // FriendsActivity from the recorded intent. The same is done for the profile below.
        val friends = Robolectric.buildActivity(FriendsActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // The friends screen counts as loaded once the pager adapter exists and the progress bar
        // is gone. idle() then lets the following tab lay out its rows.
        runUntil { friends.pagerAdapter != null && friends.binding.progressBar.visibility == View.GONE }
        idle()
        // Only rows attached as children are searched, and first() throws if no row shows the
        // name.
        val list = friends.supportFragmentManager.fragments.filterIsInstance<FollowingFragment>().first().binding.contactsList
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.name).text.toString() == name }.performClick()
        val profile = Robolectric.buildActivity(UserProfileActivity::class.java, shadowOf(friends).nextStartedActivity).setup().get()
        runUntil { profileShown(profile) != null }
        return profile
    }

    @Test
    fun aFollowedUserIsUnfollowedFromTheirProfileAfterTheConfirmation() {
        // One confirmed relation from 1 to 2, so the profile opened below offers unfollow.
        SocialSettings.setRelations(server, arrayOf(1, 2, "confirmed"))
        try {
            val profile = openFromTheFollowingTab("Sam Lee")
            tapAndConfirm(profile, R.id.unfollow_btn)
            assertNull(SocialSettings.relationState(server, 1, 2))
            assertEquals(View.VISIBLE, profileShown(profile)!!.findViewById<View>(R.id.follow_btn).visibility)
            assertEquals(profile.getString(R.string.unfollow_user_success), snackbar(profile))
        } finally {
            // Puts back the relations the other tests expect, even if an assertion above failed.
            SocialSettings.setRelations(server, arrayOf(2, 1, "confirmed"), arrayOf(3, 1, "pending"))
        }
    }

    @Test
    fun onesOwnProfileIsBuiltFromTheStoredProfileWithoutRelationActions() {
        val profile = openProfile("alex")
        // idle() alone, with no polling, is expected to be enough for one's own profile to show.
        idle()
        val view = profileShown(profile)!!
        assertEquals("Alex Morgan", view.findViewById<TextView>(R.id.footer_user_name).text.toString())
        for (action in listOf(R.id.actions_container, R.id.follow_btn, R.id.follow_sent_btn, R.id.unfollow_btn, R.id.block_btn)) {
            assertEquals(View.GONE, view.findViewById<View>(action).visibility)
        }
    }

    @Test
    fun noUsernameOrAnUnknownOneShowsAMessageAndNoProfile() {
        val empty = openProfile("")
        assertEquals(empty.getString(R.string.not_found, empty.getString(R.string.user)), snackbar(empty))
        assertNull(profileShown(empty))

        val unknown = openProfile("nobody")
        snackbar(unknown)
        assertNull(profileShown(unknown))
    }
}
