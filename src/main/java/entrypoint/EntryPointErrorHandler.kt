package entrypoint

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.allianz.wellness.R
import com.lorriro.managers.global.EntryPointManager
import com.lorriro.ui.init.ForceUpdateActivity
import com.lorriro.ui.init.LogoutActivity

/**
 * Where a screen goes when the entry-point checks don't pass, as the splash sends the user: a
 * logged-out user through the logout screen back to the launcher, an obsolete version to the
 * force-update screen, an unsafe device to the safety warning, anything else to the start-up error.
 * The two warnings close the screen once they are confirmed.
 */
object EntryPointErrorHandler {

    @JvmStatic
    fun handle(result: EntryPointManager.Result, activity: Activity) = handleResult(result, activity)

    @JvmStatic
    fun handleResult(result: EntryPointManager.Result, activity: Activity) {
        when (result) {
            EntryPointManager.Result.SUCCESS -> return
            EntryPointManager.Result.LOGGEDOUT -> {
                activity.startActivity(LogoutActivity.newIntent(activity, false))
                activity.finish()
            }
            EntryPointManager.Result.UPGRADEREQUIRED -> {
                activity.startActivity(ForceUpdateActivity.newIntent(activity))
                activity.finish()
            }
            EntryPointManager.Result.APPSAFETY -> showWarning(activity, R.string.app_safety_warning)
            EntryPointManager.Result.REMOTECONFIGREQUIRED,
            EntryPointManager.Result.UNKNOWNEXCEPTION -> showWarning(activity, R.string.init_error)
        }
    }

    /** A warning that can't be dismissed otherwise: its one button closes the screen. */
    @JvmStatic
    fun showWarning(activity: Activity, message: Int) {
        if (activity.isFinishing) return
        AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok) { _, _ -> activity.finish() }
                .show()
    }
}
