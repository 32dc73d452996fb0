/*
 * Binds an already inflated row that holds two text views, a title and a value, under a
 * ConstraintLayout root. bind has no inflate beside it, so the row is made elsewhere and handed
 * in.
 */
package com.allianz.wellness.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.allianz.wellness.R;

/** Views of item_keep_moving_activity_type: an activity's title and its minutes. */
public final class ItemPelteRioActivityTypeBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final TextView activityTitle;

  public final TextView activityValue;

  private ItemPelteRioActivityTypeBinding(ConstraintLayout rootView, TextView activityTitle,
      TextView activityValue) {
    this.rootView = rootView;
    this.activityTitle = activityTitle;
    this.activityValue = activityValue;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The rootView must be a ConstraintLayout, since it is cast to one once both text views are
   * found; any other view type throws ClassCastException.
   */
  public static ItemPelteRioActivityTypeBinding bind(View rootView) {
    int id = R.id.activityTitle;
    TextView activityTitle = ViewBindings.findChildViewById(rootView, id);
    if (activityTitle != null) {
      id = R.id.activityValue;
      TextView activityValue = ViewBindings.findChildViewById(rootView, id);
      if (activityValue != null) {
        return new ItemPelteRioActivityTypeBinding((ConstraintLayout) rootView, activityTitle, activityValue);
      }
    }
    // Reached when either lookup fails; id still names the view that was being looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
