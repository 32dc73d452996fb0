/*
 * Binds the two views of the connect-tracker card, whose layout has no root of its own: inflate
 * adds the card's views straight into the given parent, then bind finds them under that parent, so
 * the binding's root is the parent itself. bind checks the button first and then the text, and
 * stops at the first one it cannot find.
 */
package com.allianz.wellness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.allianz.wellness.R;

/** Views of include_connect_tracker_card, a merge layout inflated into its parent. */
public final class IncludeConnectTrackerCardBinding implements ViewBinding {
  private final View rootView;

  public final Button connectTrackerButton;

  public final TextView connectTrackerText;

  private IncludeConnectTrackerCardBinding(View rootView, Button connectTrackerButton,
      TextView connectTrackerText) {
    this.rootView = rootView;
    this.connectTrackerButton = connectTrackerButton;
    this.connectTrackerText = connectTrackerText;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * A null parent is refused at once, because the card's views need a parent to join and the
   * binding uses that parent as its root.
   */
  public static IncludeConnectTrackerCardBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.include_connect_tracker_card, parent);
    return bind(parent);
  }

  public static IncludeConnectTrackerCardBinding bind(View rootView) {
    // id always holds the view being looked up, so the error below names the first one missing.
    int id = R.id.connectTrackerButton;
    Button connectTrackerButton = ViewBindings.findChildViewById(rootView, id);
    if (connectTrackerButton != null) {
      id = R.id.connectTrackerText;
      TextView connectTrackerText = ViewBindings.findChildViewById(rootView, id);
      if (connectTrackerText != null) {
        return new IncludeConnectTrackerCardBinding(rootView, connectTrackerButton, connectTrackerText);
      }
    }
    // getResourceName gives the full name, in the form package:id/name, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
