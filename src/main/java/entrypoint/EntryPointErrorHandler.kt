package entrypoint

import android.app.Activity
import com.lorriro.managers.global.EntryPointManager
import com.lorriro.ui.init.ForceUpdateActivity
import com.lorriro.ui.init.LogoutActivity

/**
 * What a screen does when the entry-point checks fail: a signed-out user goes to the logout
 * screen, an app below the supported version to the forced update; the screen closes in any case.
 */
object EntryPointErrorHandler {

    @JvmStatic
    fun handle(result: EntryPointManager.Result, activity: Activity) {
        when (result) {
            EntryPointManager.Result.LOGGEDOUT -> activity.startActivity(LogoutActivity.newIntent(activity, true))
            EntryPointManager.Result.UPGRADEREQUIRED -> activity.startActivity(ForceUpdateActivity.newIntent(activity))
            else -> Unit
        }
        activity.finish()
    }

    @JvmStatic
    fun handleResult(result: EntryPointManager.Result, activity: Activity) = handle(result, activity)
}
