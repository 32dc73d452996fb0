/*
 * Handles three click actions on a sign-up fragment, chosen by type: 0 reinstalls the fragment's
 * listeners, 1 navigates to the debug menu, and any other type runs the forgotten-password flow.
 * That flow shows a reset-password dialog when the remote config has no contact URL. Otherwise it
 * opens a URL in a web view and records an onboarding click event for the forgotten password.
 */
package app.onboarding3;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.navigation.ActionOnlyNavDirections;

import com.allianz.wellness.R;
import com.lorriro.analytics.ManagerAnalytics;
import com.lorriro.analytics.enums.EventAction;
import com.lorriro.analytics.enums.EventCategory;
import com.lorriro.analytics.enums.EventLabel;
import com.lorriro.ui.web.WebviewActivity;

import kotlin.jvm.internal.Intrinsics;
import androidx.navigation.fragment.NavHostFragment;
import app.endpoint.EndpointSelector;
import app.remoteconfig.RemoteConfigReader;

public final class OnboardingClickListener implements View.OnClickListener {
    public final int type;
    public final BaseSignUpFragment fragment;

    @Override
    public final void onClick(View view) {
        int i = this.type;
        if (i == 0) {
            BaseSignUpFragment baseSignUpFragment = this.fragment;
            int i2 = BaseSignUpFragment.DEFAULT_FLAG;
            Intrinsics.checkNotNullParameter(baseSignUpFragment, "this$0");
            baseSignUpFragment.setupListeners();
        } else if (i == 1) {
            BaseSignUpFragment baseSignUpFragment2 = this.fragment;
            int i3 = BaseSignUpFragment.DEFAULT_FLAG;
            Intrinsics.checkNotNullParameter(baseSignUpFragment2, "this$0");
            // The destination comes from the navigation graph's toDebugMenuFragment action ID,
            // with no arguments.
            NavHostFragment.findNavController(baseSignUpFragment2).navigate(new ActionOnlyNavDirections(R.id.toDebugMenuFragment));
        } else {
            BaseSignUpFragment baseSignUpFragment3 = this.fragment;
            int i4 = BaseSignUpFragment.DEFAULT_FLAG;
            Intrinsics.checkNotNullParameter(baseSignUpFragment3, "this$0");
            RemoteConfigReader remoteConfigReader = baseSignUpFragment3.remoteConfig;
            // throwUninitializedPropertyAccessException always throws, so the throw null after it
            // is never reached; an unset remoteConfig ends the click with that exception.
            if (remoteConfigReader == null) {
                Intrinsics.throwUninitializedPropertyAccessException("remoteConfig");
                throw null;
            }
            // An empty or null contact URL sends the user to the dialog instead, and no analytics
            // event is tracked on this path.
            if (TextUtils.isEmpty(remoteConfigReader.getContactUrl())) {
                new ResetPasswordDialog().show(baseSignUpFragment3.getParentFragmentManager(), "ResetPasswordDialogFragment");
                return;
            }
            RemoteConfigReader remoteConfigReader2 = baseSignUpFragment3.remoteConfig;
            if (remoteConfigReader2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("remoteConfig");
                throw null;
            }
            boolean z = true;
            // The URL is read again. If this read is empty, the link is built from the
            // url_reset_password string filled with the network config's frontend URL.
            String contactUrl = remoteConfigReader2.getContactUrl();
            if (!TextUtils.isEmpty(contactUrl)) {
                z = false;
            }
            if (z) {
                EndpointSelector endpointSelector = baseSignUpFragment3.networkConfig;
                if (endpointSelector != null) {
                    String frontendUrl = endpointSelector.getFrontendUrl();
                    contactUrl = baseSignUpFragment3.requireContext().getString(R.string.url_reset_password, frontendUrl);
                    Intrinsics.checkNotNullExpressionValue(contactUrl, "requireContext().getString(R.string.url_reset_password, appUrl)");
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("networkConfig");
                    throw null;
                }
            }
            // requireActivity and requireContext throw if the fragment is not attached at click
            // time.
            FragmentActivity activity = baseSignUpFragment3.requireActivity();
            // The web view receives the URL and an empty name.
            Intent putExtra = new Intent(activity, WebviewActivity.class).putExtra("URL", contactUrl).putExtra("NAME", "");
            Intrinsics.checkNotNullExpressionValue(putExtra, "Intent(context, WebviewActivity::class.java)\n                    .putExtra(INTENT_EXTRA_URL, url)\n                    .putExtra(INTENT_EXTRA_NAME, name)");
            baseSignUpFragment3.startActivity(putExtra);
            ManagerAnalytics managerAnalytics = (ManagerAnalytics) baseSignUpFragment3.getManagerAnalytics().get();
            EventCategory eventCategory = EventCategory.ONBOARDING;
            EventAction eventAction = EventAction.CLICK;
            EventLabel eventLabel = EventLabel.FORGOTTEN_PASSWORD;
            managerAnalytics.trackEventLabel(eventCategory, eventAction, eventLabel);
        }
    }

    public OnboardingClickListener(BaseSignUpFragment baseSignUpFragment, int i) {
        this.type = i;
        this.fragment = baseSignUpFragment;
    }
}
