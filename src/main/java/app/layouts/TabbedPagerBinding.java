/*
 * Keeps typed references to a CoordinatorLayout root, a TabLayout and a SwipeableViewPager. The
 * two constructors differ only in the order of the tab layout and pager parameters, recorded as
 * variant 0 or 1.
 */
package app.layouts;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.lorriro.ui.views.viewpager.SwipeableViewPager;

public final class TabbedPagerBinding {
  // Identifies which constructor built this instance.
  public final int variant;
  public final CoordinatorLayout root;
  public final TabLayout tabLayout;
  public final SwipeableViewPager viewPager;

  /**
   * The AppBarLayout and Toolbar arguments are accepted but not stored, so callers that need them
   * must keep their own references.
   */
  public TabbedPagerBinding(
      @NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull SwipeableViewPager viewPager, @NonNull TabLayout tabLayout,
      @NonNull Toolbar toolbar
  ) {
    this.variant = 0;
    this.root = rootView;
    this.viewPager = viewPager;
    this.tabLayout = tabLayout;
  }

  public TabbedPagerBinding(
      @NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull TabLayout tabLayout,
      @NonNull SwipeableViewPager viewPager, @NonNull Toolbar toolbar
  ) {
    this.variant = 1;
    this.root = rootView;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }
}
