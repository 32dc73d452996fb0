/*
 * Drives DialogUtil's two dialog builders inside a Robolectric FragmentActivity and checks the
 * message, the button labels and the effect of a click. Each test idles the main looper after
 * creating the dialog and again after clicking. That lets queued showing and dismissal work run
 * before the assertions.
 */
package app.metrics

import android.app.Application
import android.content.DialogInterface
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** The confirmations the plan screens ask (leave the plan, change a habit): OK confirms and closes, Cancel only closes. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DialogUtilTest {

    /**
     * Gives a fresh, fully set up activity on each call. It uses an AppCompat theme because
     * AppCompat dialogs need one.
     */
    private fun activity(): FragmentActivity =
        Robolectric.buildActivity(FragmentActivity::class.java).setup().get().apply {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        }

    @Test
    fun theConfirmDialogShowsTheMessageUnderOkAndCancelAndConfirmsOnOk() {
        // Counting the calls lets the test tell one confirmation from several.
        var confirmed = 0
        val dialog = DialogUtil.createDialog(activity(), "Leave this plan?", true) { confirmed++ }
        ShadowLooper.idleMainLooper()

        assertEquals("Leave this plan?", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_POSITIVE).text.toString())
        // performClick goes through the dialog's own button handling, so both the listener and the
        // dismissal run as they do in the app.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()

        assertEquals(1, confirmed)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun cancelClosesTheConfirmDialogWithoutConfirming() {
        var confirmed = 0
        // The title and the positive label are passed in, so the positive button reads "Yes"
        // instead of the default "OK".
        val dialog = DialogUtil.createConfirmDialog(activity(), "Change the habit?", false, { confirmed++ }, "Title", "Yes")
        ShadowLooper.idleMainLooper()

        assertEquals("Yes", dialog.getButton(DialogInterface.BUTTON_POSITIVE).text.toString())
        // The negative button is Cancel. The counter staying at zero shows that this button does
        // not reach the confirm listener.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        ShadowLooper.idleMainLooper()

        assertEquals(0, confirmed)
        assertFalse(dialog.isShowing)
    }
}
