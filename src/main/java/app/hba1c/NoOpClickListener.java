/*
 * Dialog click listener that ignores every click, and its shared INSTANCE serves any button that
 * needs no action.
 */
package app.hba1c;

import android.content.DialogInterface;

public final class NoOpClickListener implements DialogInterface.OnClickListener {
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    public NoOpClickListener() {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Closes the dialog without further action.
    }
}
