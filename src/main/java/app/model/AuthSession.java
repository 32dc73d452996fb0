/*
 * Groups the objects tied to a user's session with a mutable sessionActive flag;
 * isUserAuthAvailable simply asks the UserAuth.
 */
package app.model;

import com.lorriro.rest.model.auth.UserAuth;

import app.sensors.DeviceSensorsManager;

public class AuthSession {

    /**
     * Public and not final; SignOutManager.logout sets it to false when local state is cleared.
     */
    public       boolean              sessionActive;
    public final DeviceSensorsManager preferences;
    public final InfoStore            infoStore;
    public final UserAuth             userAuth;
    public final SessionManager       cacheManager;
    public final BackgroundJobScheduler          jobScheduler;

    public AuthSession(DeviceSensorsManager preferences, InfoStore infoStore, UserAuth userAuth, SessionManager cacheManager, BackgroundJobScheduler jobScheduler) {
        this.preferences  = preferences;
        this.infoStore    = infoStore;
        this.userAuth     = userAuth;
        this.cacheManager = cacheManager;
        this.jobScheduler = jobScheduler;
    }

    public boolean isUserAuthAvailable() {
        return this.userAuth.isAvailable();
    }
}
