/*
 * Shows, clears and wires error text and content on EditText fields, which may sit inside a
 * Material TextInputLayout. clearErrorOnTextChange reuses showError with a null message, so any
 * edit clears the error. setFocusClickListener wraps the field's current focus listener in
 * ChainedFocusListener.
 */
package app.metrics;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

public class TextInputUtils {
    public static void showError(EditText editText, String text, TextInputLayout inputLayout) {
        if (editText == null) return;

        // Without a layout, the error is set on the EditText itself, and a null text there clears
        // it.
        if (inputLayout == null) {
            editText.setError(text);
            return;
        }

        // With a layout, a null or empty text turns the error area off instead of showing an empty
        // message.
        if (TextUtils.isEmpty(text)) {
            inputLayout.setErrorEnabled(false);
        } else {
            inputLayout.setError(text);
        }
    }

    public static void setTextSafe(EditText editText, String text) {
        if (editText != null) {
            editText.setText(text == null ? "" : text);
        }
    }

    public static void setFocusClickListener(EditText editText) {
        // The current listener is kept as the delegate, so it keeps running and a focus gain also
        // triggers a click.
        View.OnFocusChangeListener delegated = editText.getOnFocusChangeListener();
        editText.setOnFocusChangeListener(new ChainedFocusListener(delegated));
    }

    public static void clearErrorOnTextChange(TextInputLayout inputLayout, EditText editText) {
        if (editText == null) return;

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showError(editText, null, inputLayout);
            }
        });
    }
}
