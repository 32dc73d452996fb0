/*
 * Handles three clicks on the help and support screen, chosen by type. Type 0 opens the external
 * support URL from remote config in a custom tab. When that URL is missing or invalid, it opens an
 * e-mail chooser addressed to the environment's support address, with device details in the body;
 * it then logs a support click in both cases. Type 1 opens the URL from getRemoteConfigValue in a
 * custom tab. Any other type calls openFaq.
 */
package settings;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Toast;

import browser.CustomTabsLauncher;
import kotlin.jvm.internal.Intrinsics;

import com.allianz.wellness.R;
import com.lorriro.LorriroApp;
import com.lorriro.analytics.enums.EventAction;
import com.lorriro.analytics.enums.EventCategory;
import com.lorriro.analytics.enums.EventLabel;
import com.lorriro.remoteconfig.lorriro.ConfigModel;
import com.lorriro.remoteconfig.lorriro.HelpAndSupport;
import com.lorriro.ui.settings.HelpAndSupportActivity;

public final class HelpAndSupportClickListener implements View.OnClickListener {

    public final int type;
    public final HelpAndSupportActivity activity;

    public HelpAndSupportClickListener(HelpAndSupportActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override public final void onClick(View view) {
        switch (type) {
            case 0: {
                HelpAndSupportActivity activity = this.activity;
                int flags = HelpAndSupportActivity.DEFAULT_FLAGS;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                ConfigModel configModel = activity.getRemoteConfig().getServerConfig().localConfig.model;
                HelpAndSupport helpAndSupport;
                String str;
                // Each null along the path (no config model, no help section, no URL) replaces the
                // URL with the empty string, which then goes through the same validity check.
                if (configModel == null || (helpAndSupport = configModel.getHelpAndSupport()) == null
                        || (str = helpAndSupport.getExternalSupportUrl()) == null) {
                    str = "";
                }
                // Only a URL that URLUtil accepts is opened in a custom tab; everything else leads
                // to the e-mail path.
                if (URLUtil.isValidUrl(str)) {
                    CustomTabsLauncher.openInCustomTab(activity, str, true);
                } else {
                    // no support page configured: fall back to a feedback e-mail with device details
                    String model = "Phone model: " + Build.MODEL;
                    String brand = "Phone brand: " + Build.BRAND;
                    String androidVersion = "Android Version: " + Build.VERSION.RELEASE;
                    // An ACTION_SEND intent with the message/rfc822 type, so the chooser offers
                    // e-mail apps.
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.setType("message/rfc822");
                    intent.putExtra("android.intent.extra.SUBJECT", "Feedback");
                    intent.putExtra("android.intent.extra.EMAIL", new String[]{LorriroApp.environment.getSupportEmail()});
                    // Six leading newlines leave room for the user's message above the device
                    // lines. The body then reads brand, model, Android version and app version,
                    // one per line.
                    StringBuilder body = new StringBuilder();
                    body.append("\n\n\n\n\n");
                    body.append("\n");
                    body.append(brand);
                    body.append("\n");
                    body.append(model);
                    body.append("\n");
                    body.append(androidVersion);
                    body.append("\n");
                    body.append("App Version: ");
                    body.append("4_56_4");
                    intent.putExtra("android.intent.extra.TEXT", body.toString());
                    intent.addFlags(268435456);
                    // The chooser has no title. If no app can handle it, the catch below shows the
                    // no_email_client toast instead.
                    Intent createChooser = Intent.createChooser(intent, null);
                    try {
                        activity.startActivity(createChooser);
                    }
                    catch (ActivityNotFoundException e) {
                        Toast.makeText(activity, activity.getResources().getString(R.string.no_email_client), 0).show();
                    }
                }
                // Logged after either path, whether the custom tab or the e-mail chooser was used.
                activity.trackEvent(EventCategory.HELP, EventAction.CLICK, EventLabel.SUPPORT);
                return;
            }
            case 1: {
                HelpAndSupportActivity activity = this.activity;
                int flags = HelpAndSupportActivity.DEFAULT_FLAGS;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                String privacyUrl = activity.getRemoteConfigValue();
                activity.getString(R.string.privacy_terms_and_conditions);
                CustomTabsLauncher.openInCustomTab(activity, privacyUrl, true);
                return;
            }
            default: {
                HelpAndSupportActivity activity = this.activity;
                int flags = HelpAndSupportActivity.DEFAULT_FLAGS;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Used for every type other than 0 and 1.
                activity.openFaq();
                return;
            }
        }
    }

}
