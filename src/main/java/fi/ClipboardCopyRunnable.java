/*
 * When run, copies a labelled plain-text value to the system clipboard, replacing its current
 * primary clip.
 */
package fi;

import android.content.ClipData;
import android.content.ClipboardManager;

import com.urbanairship.UAirship;
import com.urbanairship.actions.ClipboardAction;

public class ClipboardCopyRunnable implements Runnable {
    public final String label;
    public final String text;

    public ClipboardCopyRunnable(ClipboardAction clipboardAction, String str, String str2) {
        this.label = str;
        this.text = str2;
    }

    @Override // java.lang.Runnable
    public void run() {
        ((ClipboardManager) UAirship.getApplicationContext().getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText(this.label, this.text));
    }
}
