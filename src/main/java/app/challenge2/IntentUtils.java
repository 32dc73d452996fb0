/*
 * Builds an explicit Intent whose component is cls, resolved against the third argument's package.
 */
package app.challenge2;

import android.content.Context;
import android.content.Intent;

public final class IntentUtils {
    public static Intent createIntent(Context context, String extra, Context context2, Class cls) {
        Intent intent = new Intent(context2, cls);
        return intent;
    }

}
