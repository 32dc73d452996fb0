package app.push

import com.urbanairship.PrivacyManager
import com.urbanairship.UAirship
import listeners.ActionListener
import logging.Logger

class UaTokenListener : ActionListener {

    override fun onSelected(token: String) {
        Logger.log("UA Token:$token")
        val features = UAirship.shared().privacyManager
        // Sets the bits of PrivacyManager.combine(4, 1) in the current value and keeps every other
        // bit; onDismissed clears the same bits.
        features.enabledFeatures = features.enabledFeatures or PrivacyManager.combine(4, 1)
        UAirship.shared().pushManager.userNotificationsEnabled = true
        UAirship.shared().namedUser.id = token
    }

    override fun onDismissed() {
        val features = UAirship.shared().privacyManager
        features.enabledFeatures = features.enabledFeatures and PrivacyManager.combine(4, 1).inv()
        UAirship.shared().pushManager.userNotificationsEnabled = false
    }

}
