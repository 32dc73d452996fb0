/*
 * Shows ClaimRewardDialogFragment in a Robolectric FragmentActivity, with the reward's id, points
 * and name in its arguments. The test reads the AlertDialog's message, presses the positive
 * button, and checks that the listener got that button's code. It also checks that the fragment
 * exposes the points. The main looper is idled after showing and after clicking, so the fragment
 * transaction and the click dispatch both run before the checks.
 */
package rewards

import android.app.Application
import android.content.DialogInterface
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** Claiming a reward asks first: the dialog names the reward and its points and hands on the answer. */
@RunWith(org.robolectric.RobolectricTestRunner::class)
@Config(application = Application::class)
class ClaimRewardDialogFragmentTest {

    @Test
    fun theConfirmationNamesTheRewardAndItsPointsAndHandsOnTheAnswer() {
        // setup() drives the activity through its lifecycle, so its fragment manager can show the
        // dialog.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The AppCompat AlertDialog needs an AppCompat theme on its context.
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        val dialog = ClaimRewardDialogFragment()
        dialog.arguments = Bundle().apply {
            // Keys as the fragment reads them; the message check and rewardPoints below depend on
            // these values arriving.
            putInt("key_reward_id", 1)
            putInt("key_reward_points", 300)
            putString("key_reward_display_name", "Coffee voucher")
        }
        val answers = ArrayList<Int>()
        // Records the button code of each answer.
        dialog.listener = DialogInterface.OnClickListener { _, which -> answers.add(which) }
        dialog.show(activity.supportFragmentManager, ClaimRewardDialogFragment.simpleName)
        // show() commits a fragment transaction; idling the looper runs it, so the dialog exists
        // below.
        ShadowLooper.idleMainLooper()

        val alert = dialog.dialog as AlertDialog
        // The AlertDialog's message sits in the platform's android.R.id.message view.
        val message = alert.findViewById<TextView>(android.R.id.message)!!.text.toString()
        // The message is the failure text, so a failed check shows what the dialog said.
        assertTrue(message, message.contains("Coffee voucher") && message.contains("300"))
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Lets the click's dismissal and listener call run before the answers are read.
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(DialogInterface.BUTTON_POSITIVE), answers)
        // The fragment exposes the 300 points it was given in its arguments.
        assertEquals(300, dialog.rewardPoints)
    }
}
