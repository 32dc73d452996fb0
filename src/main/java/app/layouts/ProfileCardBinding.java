/*
 * Holds references for two profile-style layouts, one rooted at a CardView and one at a
 * CoordinatorLayout. Fields whose view class differs between the two are typed Object. The rest,
 * such as the text views, action button, icon and progress bar, have one fixed type. No layoutType
 * is recorded, so code reading an Object field has to test its runtime class, for example rootView
 * instanceof CardView, to know which constructor ran.
 */
package app.layouts;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class ProfileCardBinding {
  /**
   * A CardView from the first constructor, a CoordinatorLayout from the second.
   */
  public final Object rootView;

  public final Object headerView;

  public final Object footerLayout;

  public final Object extraView;

  public final TextView titleText;

  public final TextView detailText;

  public final TextView statusText;

  public final Button actionButton;

  public final Object contentLayout;

  public final TextView dateText;

  public final TextView subtitleText;

  public final ImageView iconImage;

  /**
   * A LinearLayout in the card layout but a RecyclerView in the coordinator layout, so list code
   * must check the class before casting.
   */
  public final Object listView;

  public final TextView valueText;

  /**
   * A RatingBar or a NestedScrollView, depending on the constructor.
   */
  public final Object detailsView;

  public final TextView labelText;

  /**
   * An ImageView for the card layout and an androidx Toolbar for the coordinator one.
   */
  public final Object toolbar;

  public final ProgressBar progressBar;

  public ProfileCardBinding(CardView rootView, RelativeLayout bodyLayout, CardView headerView,
      LinearLayout footerLayout, LinearLayout extraView, TextView titleText,
      TextView detailText, TextView statusText, Button actionButton,
      LinearLayout contentLayout, TextView dateText, TextView subtitleText,
      ImageView iconImage, LinearLayout listView, TextView valueText, RatingBar detailsView,
      TextView labelText, ImageView toolbar, ProgressBar progressBar) {
    this.rootView = rootView;
    this.headerView = headerView;
    this.footerLayout = footerLayout;
    this.extraView = extraView;
    this.titleText = titleText;
    this.detailText = detailText;
    this.statusText = statusText;
    this.actionButton = actionButton;
    this.contentLayout = contentLayout;
    this.dateText = dateText;
    this.subtitleText = subtitleText;
    this.iconImage = iconImage;
    this.listView = listView;
    this.valueText = valueText;
    this.detailsView = detailsView;
    this.labelText = labelText;
    this.toolbar = toolbar;
    this.progressBar = progressBar;
  }

  /**
   * Arguments arrive in a different order from the first constructor, so callers must match this
   * signature rather than the field order. Here footerLayout and extraView become TextViews
   * instead of LinearLayouts.
   */
  public ProfileCardBinding(CoordinatorLayout rootView, AppBarLayout appbarLayout,
      CollapsingToolbarLayout headerView, TextView titleText, TextView detailText,
      ProgressBar progressBar, Button actionButton, FrameLayout contentLayout,
      TextView statusText, RecyclerView listView, TextView dateText,
      NestedScrollView detailsView, TextView subtitleText, TextView valueText,
      ImageView iconImage, TextView labelText, TextView footerLayout, Toolbar toolbar,
      TextView extraView) {
    this.rootView = rootView;
    this.headerView = headerView;
    this.titleText = titleText;
    this.detailText = detailText;
    this.progressBar = progressBar;
    this.actionButton = actionButton;
    this.contentLayout = contentLayout;
    this.statusText = statusText;
    this.listView = listView;
    this.dateText = dateText;
    this.detailsView = detailsView;
    this.subtitleText = subtitleText;
    this.valueText = valueText;
    this.iconImage = iconImage;
    this.labelText = labelText;
    this.footerLayout = footerLayout;
    this.toolbar = toolbar;
    this.extraView = extraView;
  }
}
