/*
 * Binds a sign-up button label whose root is a ConstraintLayout, for two layouts that differ only
 * in the text view's ID. Each static bind method casts the root and looks up its one text view. It
 * throws a NullPointerException carrying the resource name when that view is absent; otherwise the
 * returned instance holds the root and the text view.
 */
package app.layouts;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;
import com.allianz.wellness.R;

public final class SignupTextBinding {
  public final ConstraintLayout rootLayout;

  public final TextView buttonText;

  public SignupTextBinding(ConstraintLayout rootView, ConstraintLayout rootLayout,
      TextView buttonText, int layoutType) {
    if (layoutType != 1) {
      this.rootLayout = rootLayout;
      this.buttonText = buttonText;
      return;
    }
    this.rootLayout = rootLayout;
    this.buttonText = buttonText;
  }

  public static SignupTextBinding bindAppleText(View rootView) {
    // The cast runs before the lookup, so a root that is not a ConstraintLayout throws a
    // ClassCastException instead of the missing-view error; bindFacebookText behaves the same way.
    ConstraintLayout layout = (ConstraintLayout) rootView;
    TextView buttonText = (TextView) ViewBindings.findChildViewById(rootView, R.id.btn_signup_apple_text);
    if (buttonText == null) {
      String missingId = rootView.getResources().getResourceName(R.id.btn_signup_apple_text);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new SignupTextBinding(layout, layout, buttonText, 0);
  }

  public static SignupTextBinding bindFacebookText(View rootView) {
    ConstraintLayout layout = (ConstraintLayout) rootView;
    TextView buttonText = (TextView) ViewBindings.findChildViewById(rootView, R.id.btn_signup_facebook_text);
    if (buttonText == null) {
      String missingId = rootView.getResources().getResourceName(R.id.btn_signup_facebook_text);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new SignupTextBinding(layout, layout, buttonText, 1);
  }
}
