package app.layouts;

import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Root and input field of layouts that share this binding.
 */
public final class TextInputBinding {
  // Which of the layouts sharing this binding class it was created for.
  public final int layoutType;

  public final LinearLayout rootView;

  public final EditText inputField;

  /** The estimated-date step's names for the same views. */
  public final EditText editText;
  public final int layoutVariant;
  public final LinearLayout inputContainer;

  public TextInputBinding(LinearLayout rootView, EditText inputField, int layoutType) {
    this.layoutType = layoutType;
    this.editText = inputField;
    this.layoutVariant = layoutType;
    this.inputContainer = rootView;
    // Both branches store the same views, so layoutType only records which layout was used.
    if (layoutType != 1) {
      this.rootView = rootView;
      this.inputField = inputField;
      return;
    }
    this.rootView = rootView;
    this.inputField = inputField;
  }
}
