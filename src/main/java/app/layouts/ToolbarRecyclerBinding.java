/*
 * Holds the coordinator root, list and toolbar of a collapsing-toolbar screen, and stores the
 * caller-supplied layoutType as given. The app bar and collapsing toolbar are accepted by the
 * constructor, but only the root, list and toolbar are kept in fields.
 */
package app.layouts;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class ToolbarRecyclerBinding {
  // Which of the layouts sharing this binding class it was created for.
  public final int layoutType;

  public final CoordinatorLayout rootView;

  public final RecyclerView recyclerView;

  public final Toolbar toolbar;

  /**
   * Any int is accepted for layoutType with no range check, so values other than 0 and 1 are
   * stored unchanged.
   */
  public ToolbarRecyclerBinding(CoordinatorLayout rootView, AppBarLayout appbarLayout,
      CollapsingToolbarLayout toolbarLayout, RecyclerView recyclerView, Toolbar toolbar,
      int layoutType) {
    this.layoutType = layoutType;
    if (layoutType != 1) {
      this.rootView = rootView;
      this.recyclerView = recyclerView;
      this.toolbar = toolbar;
      return;
    }
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  /** The layout's root, as a view binding's getRoot(). */
  public CoordinatorLayout getRoot() {
    return rootView;
  }
}
