package app.push

import com.urbanairship.UAirship
import ei.s_2
import listeners.ActionListener
import logging.Logger

class UaTokenListener : ActionListener {

    override fun onSelected(token: String) {
        Logger.log("UA Token:$token")
        val features = UAirship.l().t
        // Sets the bits of s_2.a(4, 1) in the current value and keeps every other bit; onDismissed
        // clears the same bits.
        features.e(features.d or s_2.a(4, 1))
        UAirship.l().i.s(true)
        UAirship.l().o.l(token)
    }

    override fun onDismissed() {
        val features = UAirship.l().t
        features.e(features.d and s_2.a(4, 1).inv())
        UAirship.l().i.s(false)
    }

}
