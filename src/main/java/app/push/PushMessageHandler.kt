package app.push

import android.content.Context
import android.content.Intent
import app.progress2.logBundleContents
import c1.a_2
import com.urbanairship.push.PushMessage
import pj.f_2

class PushMessageHandler(private val context: Context) : f_2 {

    override fun a(message: PushMessage, notificationPosted: Boolean) {
        // The broadcast is matched by this action string alone, so any listener must use exactly
        // this value.
        val intent = Intent("lorriro_update_notification")
        a_2.a(context).c(intent)
        val bundle = message.f()
        bundle.logBundleContents("")
    }
}
