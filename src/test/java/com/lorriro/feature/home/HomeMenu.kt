package com.lorriro.feature.home

import android.os.Looper
import android.view.View
import com.lorriro.feature.main.MainActivity
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu
import com.allianz.wellness.R

/**
 * The home screen's avatar menu as the user uses it: a tap on the avatar (NewHomeFragment.showMenu
 * opens the menu), then a tap on the shown item [item].
 */
fun pickHomeMenuItem(main: MainActivity, item: Int) {
    main.findViewById<View>(R.id.avatarView).performClick()
    shadowOf(Looper.getMainLooper()).idle()
    val menu = ShadowPopupMenu.getLatestPopupMenu()
    val menuItem = menu.menu.findItem(item)
    assertTrue("the menu shows the item", menuItem.isVisible)
    assertTrue(shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menuItem))
}
