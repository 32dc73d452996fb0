/*
 * Binds an empty-state panel made of a title and a subtitle inside a LinearLayout root. bind
 * requires both text views and passes the root twice, so emptyContainer and rootView refer to the
 * same view. The second constructor takes the same four references with the container last.
 */
package app.layouts;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;
import com.allianz.wellness.R;

public final class EmptyStateBinding {
  public final LinearLayout rootView;

  public final LinearLayout emptyContainer;

  public final TextView subtitleText;

  public final TextView titleText;

  public EmptyStateBinding(LinearLayout rootView, LinearLayout emptyContainer,
      TextView subtitleText, TextView titleText) {
    this.rootView = rootView;
    this.emptyContainer = emptyContainer;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  public static EmptyStateBinding bind(View rootView) {
    // The cast comes before any lookup, so a root that is not a LinearLayout throws a
    // ClassCastException before any missing children are checked.
    LinearLayout rootLayout = (LinearLayout) rootView;

    int id;
    missingId: {
      // The subtitle is checked before the title, so when both are missing the error names the
      // subtitle's ID.
      id = R.id.empty_state_subtitle;
      TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.empty_state_title;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new EmptyStateBinding(rootLayout,
          rootLayout, subtitleText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public EmptyStateBinding(LinearLayout rootView, TextView subtitleText, TextView titleText,
      LinearLayout emptyContainer) {
    this.rootView = rootView;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.emptyContainer = emptyContainer;
  }
}
