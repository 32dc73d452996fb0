package app.metrics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Hands a text to the system's share sheet and an e-mail to the user's mail app.
 */
public final class ShareHelper {

    private ShareHelper() {
    }

    /**
     * Shares the text of textRes, formatted with the name, the id and the url (in that order), under
     * the given title.
     */
    public static void share(Activity activity, String title, int textRes, String name, String id, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, activity.getString(textRes, name, id, url));
        activity.startActivity(Intent.createChooser(intent, title));
    }

    /** Opens a new e-mail to the address with the subject and body filled in. */
    public static void sendEmail(Context context, String email, String subject, String body, String chooserTitle) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null))
                .putExtra(Intent.EXTRA_EMAIL, new String[]{email})
                .putExtra(Intent.EXTRA_SUBJECT, subject)
                .putExtra(Intent.EXTRA_TEXT, body);
        Intent chooser = Intent.createChooser(intent, chooserTitle);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
