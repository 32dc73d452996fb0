/*
 * Keeps FriendsActivity in step with its view pager. Selecting a page stores it as the activity's
 * current tab and refreshes the views, and the activity's menu item is shown only on page 0.
 */
package follow;

import android.view.MenuItem;

import androidx.viewpager.widget.ViewPager;

import com.lorriro.ui.me.friends.FriendsActivity;

public class FriendsPageChangeListener implements ViewPager.OnPageChangeListener {

    public final FriendsActivity friendsActivity;

    public FriendsPageChangeListener(FriendsActivity friendsActivity) {
        this.friendsActivity = friendsActivity;
    }

    @Override
    public void onPageSelected(int i) {
        FriendsActivity friendsActivity = this.friendsActivity;
        friendsActivity.currentTab = i;
        friendsActivity.updateViews();
        MenuItem menuItem = this.friendsActivity.menuItem;
        // When the activity holds no menu item yet, this step is skipped.
        if (menuItem != null) {
            menuItem.setVisible(i == 0);
        }
    }

    /**
     * Scroll progress and scroll state are not used; only the final page selection matters.
     */
    @Override
    public void onPageScrolled(int i, float f, int i2) {
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }
}
