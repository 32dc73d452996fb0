/*
 * Holds the coordinator root, toolbar, list and swipe-to-refresh container for a screen that two
 * layouts share. Its two constructors take the same kinds of views, but the list and the refresh
 * container sit in swapped positions. The order in which a caller passes them picks which
 * layoutType, 0 or 1, gets recorded.
 */
package app.layouts;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;

public final class CoordinatorRefreshBinding {
  // Which of the layouts sharing this binding class it was created for.
  public final int layoutType;

  public final CoordinatorLayout rootView;

  public final RecyclerView programsRecyclerView;

  public final SwipeRefreshLayout swipeRefreshLayout;

  public final Toolbar toolbarLayout;

  public CoordinatorRefreshBinding(CoordinatorLayout rootView, AppBarLayout appbarLayout,
      RecyclerView programsRecyclerView, SwipeRefreshLayout swipeRefreshLayout,
      Toolbar toolbarLayout) {
    layoutType = 0;
    this.rootView = rootView;
    this.programsRecyclerView = programsRecyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toolbarLayout = toolbarLayout;
  }

  /**
   * This constructor is chosen when the SwipeRefreshLayout argument comes before the RecyclerView.
   * The stored view fields end up the same as with the other constructor; only layoutType differs.
   */
  public CoordinatorRefreshBinding(CoordinatorLayout rootView, AppBarLayout appbarLayout,
      SwipeRefreshLayout swipeRefreshLayout, RecyclerView programsRecyclerView,
      Toolbar toolbarLayout) {
    layoutType = 1;
    this.rootView = rootView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.programsRecyclerView = programsRecyclerView;
    this.toolbarLayout = toolbarLayout;
  }
}
