/*
 * Binds the avatar's two views, the profile image and the text placeholder shown in its place,
 * from a layout with no root of its own. inflate attaches that layout's children to the parent,
 * then bind finds them there, so the parent stands as the root.
 */
package com.allianz.wellness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.allianz.wellness.R;

/** Views of view_avatar, a merge layout: the picture and the text shown in its place. */
public final class ViewAvatarBinding implements ViewBinding {
  private final View rootView;

  public final TextView placeholderView;

  public final ImageView profileImage;

  private ViewAvatarBinding(View rootView, TextView placeholderView, ImageView profileImage) {
    this.rootView = rootView;
    this.placeholderView = placeholderView;
    this.profileImage = profileImage;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * The avatar's views only exist inside a parent, so a missing parent fails before anything is
   * inflated.
   */
  public static ViewAvatarBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_avatar, parent);
    return bind(parent);
  }

  public static ViewAvatarBinding bind(View rootView) {
    // The placeholder is looked up before the image; id follows each step so the error below can
    // name the view that was not found.
    int id = R.id.placeholderView;
    TextView placeholderView = ViewBindings.findChildViewById(rootView, id);
    if (placeholderView != null) {
      id = R.id.profileImage;
      ImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage != null) {
        return new ViewAvatarBinding(rootView, placeholderView, profileImage);
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
