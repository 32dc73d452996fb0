/*
 * Sign-in options with no instance fields; defaultOptions is the shared instance.
 */
package app.signin;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.Objects;

import java.util.Arrays;

public final class SignInOptions implements Api.ApiOptions.Optional {
    @RecentlyNonNull
    public static final SignInOptions defaultOptions = new SignInOptions();

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof SignInOptions)) {
            return false;
        } else {
            SignInOptions signInOptions = (SignInOptions) o;
            // Every Objects.equal call compares null with null and returns true, so any two
            // SignInOptions instances are equal.
            return Objects.equal((Object) null, (Object) null) && Objects.equal((Object) null, (Object) null) && Objects.equal((Object) null, (Object) null) && Objects.equal((Object) null, (Object) null) && Objects.equal((Object) null, (Object) null);
        }
    }

    @Override
    public int hashCode() {
        // The hash is computed over a fixed array, so every instance returns the same value. This
        // matches equals treating all instances as equal.
        Object[] objArr = {Boolean.FALSE, Boolean.FALSE, (Object) null, Boolean.FALSE, Boolean.FALSE, (Object) null, (Object) null, (Object) null, (Object) null};
        return Arrays.hashCode(objArr);
    }
}
