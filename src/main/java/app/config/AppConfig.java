package app.config;

import android.content.Context;

import com.allianz.wellness.R;
import com.lorriro.configuration.enums.AccountType;

import org.threeten.bp.LocalDate;

import java.util.Arrays;
import java.util.List;

import app.endpoint.EndpointSelector;

/**
 * The app's own settings: its client credentials, the config server's token, contact addresses
 * and feature switches, read from the app's resources (values/app_config.xml).
 */
public class AppConfig {
    public final Context context;
    public final EndpointSelector endpointSelector;

    public AppConfig(Context context, EndpointSelector endpointSelector) {
        this.context = context;
        this.endpointSelector = endpointSelector;
    }

    /**
     * The setting named key (a string resource of that name), or "" when there is none.
     */
    public String getValue(String key) {
        int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }

    public String getClientId() {
        return context.getString(R.string.config_client_id);
    }

    public String getClientSecret() {
        return context.getString(R.string.config_client_secret);
    }

    /**
     * The token that the config server takes from the app.
     */
    public String getAccessToken() {
        return context.getString(R.string.config_access_token);
    }

    /**
     * The web front end of the server in use, which the help and legal pages hang from.
     */
    public String baseUrl() {
        return endpointSelector.getFrontendUrl();
    }

    /**
     * The promo code that the app starts AppsFlyer with: the setting `lorriro.promo.code` (a system
     * property, as the server addresses are), else config_promo_code; empty leaves AppsFlyer off.
     */
    public String getPromoCode() {
        return System.getProperty("lorriro.promo.code", context.getString(R.string.config_promo_code));
    }

    public String getSupportEmail() {
        return context.getString(R.string.config_support_email);
    }

    public String getReportEmail() {
        return context.getString(R.string.config_report_email);
    }

    /**
     * The latest birthday that a user may have to sign up.
     */
    public LocalDate getAgeLimitDate() {
        return LocalDate.now().minusYears(context.getResources().getInteger(R.integer.config_minimum_age));
    }

    public AccountType getAccountType() {
        return AccountType.valueOf(context.getString(R.string.config_account_type));
    }

    public boolean isShareEnabled() {
        return context.getResources().getBoolean(R.bool.config_share_enabled);
    }

    public boolean isEmailSignUpEnabled() {
        return context.getResources().getBoolean(R.bool.config_email_sign_up_enabled);
    }

    public boolean isAnalyticsEnabled() {
        return context.getResources().getBoolean(R.bool.config_analytics_enabled);
    }

    public boolean isOnboardingEnabled() {
        return context.getResources().getBoolean(R.bool.config_onboarding_enabled);
    }

    /**
     * Whether the debug tools (the endpoint picker) may be opened.
     */
    public boolean isDebug() {
        return context.getResources().getBoolean(R.bool.config_debug);
    }

    /**
     * The read permissions that a Facebook login asks for.
     */
    public List<String> getFacebookReadPermissions() {
        return Arrays.asList(context.getResources().getStringArray(R.array.config_facebook_read_permissions));
    }
}
