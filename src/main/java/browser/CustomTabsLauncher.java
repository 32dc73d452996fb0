/*
 * Opens a URL in a custom tab of one browser package, after appending device-type=android to the
 * URL's query. openInCustomTab checks the inputs and builds the Uri, then launchCustomTab sends a
 * VIEW intent carrying custom-tab extras and a toolbar colour from resources. If no activity
 * accepts that intent, the URL goes either to WebviewActivity or to a plain VIEW intent with no
 * package set.
 */
package browser;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.allianz.wellness.R;
import com.lorriro.ui.web.WebviewActivity;

public class CustomTabsLauncher
{

    public CustomTabsLauncher()
    {
    }

    public static void launchCustomTab(Context context, Uri.Builder builder, boolean useWebviewFallback, String packageName)
    {
        try
        {
            Intent intent = new Intent("android.intent.action.VIEW");
            Bundle bundle = new Bundle();
            // Putting the session key with a null binder is what marks the intent as a custom-tab
            // request that has no bound session.
            bundle.putBinder("android.support.customtabs.extra.SESSION", null);
            intent.putExtras(bundle);
            // A title visibility of 1 asks the tab to show the page title.
            intent.putExtra("android.support.customtabs.extra.TITLE_VISIBILITY", 1);
            intent.putExtra("android.support.customtabs.extra.TOOLBAR_COLOR", ContextCompat.getColor(context, R.color.branding_toolbar_bg));
            intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
            // Limiting the intent to one package makes startActivity throw
            // ActivityNotFoundException when that package is missing or cannot handle the intent.
            intent.setPackage(packageName);
            intent.setData(Uri.parse(builder.build().toString()));
            ContextCompat.startActivity(context, intent, null);
        }
        catch (ActivityNotFoundException e)
        {
            timber.log.Timber.e("No activity found. " + e);
            if (useWebviewFallback)
            {
                Intent intent = new Intent(context, WebviewActivity.class);
                intent.putExtra("URL", builder.toString());
                context.startActivity(intent);
            } else
            {
                // This intent names no package, so any app that can view the URL may take it; it
                // runs inside the catch, so a second ActivityNotFoundException reaches the caller.
                context.startActivity(new Intent("android.intent.action.VIEW", builder.build()));
            }
        }
    }

    public static void openInCustomTab(Context context, String url, boolean useWebviewFallback)
    {
        if (context == null)
        {
            return;
        }
        // A null context or a null or empty url returns without opening anything.
        if (TextUtils.isEmpty(url))
        {
            return;
        } else
        {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            builder.appendQueryParameter("device-type", "android");
            launchCustomTab(context, builder, useWebviewFallback, "com.android.chrome");
            return;
        }
    }
}
