/*
 * On each received push, sends an in-process local broadcast with a fixed action, so only
 * receivers in this app get it, then logs the push bundle through MiscUtilsKt with an empty second
 * argument.
 */
package app.push

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager as a_2
import app.progress2.MiscUtilsKt
import com.urbanairship.push.PushMessage
import com.urbanairship.push.PushListener as f_2

class PushMessageHandler(private val context: Context) : f_2 {

    override fun onPushReceived(message: PushMessage, notificationPosted: Boolean) {
        val intent = Intent("lorriro_update_notification")
        a_2.getInstance(context).sendBroadcast(intent)
        val bundle = message.pushBundle
        MiscUtilsKt.logBundleContents(bundle, "")
    }
}
