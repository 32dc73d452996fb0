package tokens;

import com.urbanairship.UAirship;
import com.urbanairship.push.PushProvider;

/**
 * A new token from a push provider: once Airship is ready, its push manager keeps the token.
 */
public class NewTokenEvent implements UAirship.OnReadyCallback {
    public final Class<? extends PushProvider> providerClass;
    public final String token;

    public NewTokenEvent(Class<? extends PushProvider> providerClass, String token) {
        this.providerClass = providerClass;
        this.token = token;
    }

    @Override
    public void onAirshipReady(UAirship airship) {
        airship.pushManager.onPushTokenUpdated(providerClass, token);
    }
}
