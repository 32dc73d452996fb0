/*
 * Binds a list row that shows a creation time and an icon. The static bind finds the time text, a
 * guideline and the icon under the given root, and fails with a NullPointerException naming the
 * first absent ID. The instance keeps only the text and the icon.
 */
package app.layouts;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;

import androidx.viewbinding.ViewBindings;
import com.allianz.wellness.R;

public final class CreationItemBinding {
  public final TextView creationTimeText;

  public final ImageView iconView;

  public CreationItemBinding(View rootView, TextView creationTimeText, Guideline guideline,
      ImageView iconView) {
    this.creationTimeText = creationTimeText;
    this.iconView = iconView;
  }

  /**
   * The guideline is required here, so a layout without it fails even when the time text and icon
   * are both found.
   */
  public static CreationItemBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.creationTimeView;
      TextView creationTimeText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (creationTimeText == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.iconView;
      ImageView iconView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      return new CreationItemBinding(rootView, creationTimeText,
          guideline, iconView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
