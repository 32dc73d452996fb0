package app.navigation

import android.net.Uri
import com.lorriro.feature.main.MainActivity
import com.urbanairship.actions.DeepLinkListener

/** A push's deep link opens in the main screen, whose navigation graph resolves it. */
class MainDeepLinkListener(private val activity: MainActivity) : DeepLinkListener {

    override fun onDeepLink(deepLink: String): Boolean {
        activity.startActivity(MainActivity.createIntent(activity, Uri.parse(deepLink)))
        return true
    }
}
