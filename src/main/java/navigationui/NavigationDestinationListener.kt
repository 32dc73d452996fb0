package navigationui

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import com.google.android.material.navigation.NavigationBarView
import java.lang.ref.WeakReference

/**
 * Keeps the bottom bar's checked tab in step with the destination shown, as Navigation UI does: the
 * tab whose id is the destination's or one of its parent graphs' is checked. Once the bar is gone
 * the listener removes itself.
 */
class NavigationDestinationListener(
        private val barReference: WeakReference<NavigationBarView>,
        private val navController: NavController
) : NavController.OnDestinationChangedListener {

    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        val bar = barReference.get()
        if (bar == null) {
            navController.removeOnDestinationChangedListener(this)
            return
        }
        val menu = bar.menu
        for (index in 0 until menu.size()) {
            val item = menu.getItem(index)
            var node: NavDestination? = destination
            while (node != null && node.id != item.itemId) {
                node = node.parent as NavGraph?
            }
            if (node != null) {
                item.isChecked = true
            }
        }
    }
}
