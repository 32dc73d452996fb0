/*
 * Binds the action and close buttons of the sticky card, a layout with no root of its own. inflate
 * puts the card's views into the given parent and binds that parent, which also serves as the
 * binding's root. bind looks up actionButton first and then closeButton, and throws naming the
 * first one it cannot find.
 */
package com.allianz.wellness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.allianz.wellness.R;

/** Views of include_sticky_card, a merge layout inflated into its parent. */
public final class IncludeStickyCardBinding implements ViewBinding {
  private final View rootView;

  public final Button actionButton;

  public final ImageButton closeButton;

  private IncludeStickyCardBinding(View rootView, Button actionButton, ImageButton closeButton) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.closeButton = closeButton;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * The parent is required: the card's views are added to it, and it also becomes what getRoot
   * returns.
   */
  public static IncludeStickyCardBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.include_sticky_card, parent);
    return bind(parent);
  }

  public static IncludeStickyCardBinding bind(View rootView) {
    // id moves to closeButton only after actionButton is found, so a failure always names the view
    // that is missing.
    int id = R.id.actionButton;
    Button actionButton = ViewBindings.findChildViewById(rootView, id);
    if (actionButton != null) {
      id = R.id.closeButton;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton != null) {
        return new IncludeStickyCardBinding(rootView, actionButton, closeButton);
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
