/*
 * Returns the UserProfile it was built with each time it is called, and throws when that profile
 * is null.
 */
package app.profile2;

import com.lorriro.rest.model.me.UserProfile;

import java.util.concurrent.Callable;

import kotlin.jvm.internal.Intrinsics;

public final class ProfileCallable implements Callable {
    public final UserProfile profile;

    public ProfileCallable(UserProfile userProfile) {
        this.profile = userProfile;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        UserProfile userProfile = this.profile;
        // This check runs on every call rather than in the constructor, so a null profile only
        // fails when call is invoked.
        Intrinsics.checkNotNullParameter(userProfile, "$it");
        return userProfile;
    }
}
