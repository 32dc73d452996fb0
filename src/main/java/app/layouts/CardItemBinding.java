/*
 * Wraps an inflated card layout rooted at a CardView and keeps its provider and title text views.
 * bind finds the required children by resource ID and throws a NullPointerException naming the
 * first absent one; otherwise it builds an instance with layoutType 1.
 */
package app.layouts;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import androidx.viewbinding.ViewBindings;
import com.allianz.wellness.R;

public final class CardItemBinding {
  // Which of the layouts sharing this binding class it was created for.
  public final int layoutType;

  public final CardView cardView;

  public final TextView providerText;

  public final TextView titleText;

  public CardItemBinding(CardView cardView, ImageView cardImage, TextView providerText,
      TextView titleText, int layoutType) {
    this.layoutType = layoutType;
    if (layoutType != 1) {
      this.cardView = cardView;
      this.providerText = providerText;
      this.titleText = titleText;
      return;
    }
    this.cardView = cardView;
    this.providerText = providerText;
    this.titleText = titleText;
  }

  public static CardItemBinding bind(View rootView) {
    int id;
    // Each step sets id before its lookup, so a break out of this block leaves id naming the view
    // that was not found. The image is checked first, then the provider, then the title.
    missingId: {
      id = R.id.image;
      ImageView cardImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (cardImage == null) {
        break missingId;
      }

      id = R.id.provider;
      TextView providerText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (providerText == null) {
        break missingId;
      }

      id = R.id.title;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root is cast only after all three lookups succeed, so a root that is not a CardView
      // but has every child fails here with a ClassCastException.
      return new CardItemBinding((CardView) rootView,
          cardImage, providerText,
          titleText, 1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Both switch arms return cardView, so the result is the same card whatever layoutType holds.
   */
  public CardView getRoot() {
    switch (layoutType) {
      case 0:
        return cardView;
      default:
        return cardView;
    }
  }
}
