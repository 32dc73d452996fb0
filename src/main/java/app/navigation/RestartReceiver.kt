/*
 * On any broadcast, starts the entry activity with reboot set to false, then ends the process with
 * status 0.
 */
package app.navigation

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.lorriro.ui.init.EntryPointActivity

class RestartReceiver : BroadcastReceiver() {

	override fun onReceive(context: Context, intent: Intent) {
		EntryPointActivity.start(context, reboot = false)
		Runtime.getRuntime().exit(0)
	}
}
