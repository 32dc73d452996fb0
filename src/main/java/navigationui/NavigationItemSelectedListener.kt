package navigationui

import android.view.MenuItem
import androidx.navigation.NavController
import androidx.navigation.ui.NavigationUI
import com.google.android.material.navigation.NavigationBarView

/**
 * The bottom bar's tab clicks, as Navigation UI joins a NavigationBarView to a NavController: a tab
 * opens the destination of its menu item's id; false when the graph has no such destination.
 */
class NavigationItemSelectedListener(private val navController: NavController) :
        NavigationBarView.OnItemSelectedListener {

    override fun onNavigationItemSelected(item: MenuItem): Boolean =
            NavigationUI.onNavDestinationSelected(item, navController)
}
