/*
 * Opens the profile screen for the captured user when the view is clicked, using the NavController
 * found from the clicked view. Both kinds do exactly the same thing.
 */
package app.challenge3;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import androidx.navigation.Navigation;
import app.di.ActionToProfileArgs;
import com.lorriro.rest.model.enterprise.challenge.User;

public final class UserClickListener implements View.OnClickListener {
    public final int kind;

    public final User user;

    /**
     * Kind changes nothing in onClick; both branches navigate to the same profile.
     */
    public UserClickListener(
            User user,
            int i) {
        this.kind = i;
        this.user = user;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0:
                User selectedUser = this.user;
                Intrinsics.checkNotNullParameter(selectedUser, "$user");
                // The clicked view must sit in a hierarchy with a NavController, or
                // findNavController throws IllegalStateException.
                Intrinsics.checkNotNullExpressionValue(v, "view");
                // ActionToProfileArgs wraps the user captured at construction, not data read from
                // the view.
                Navigation.findNavController(v).navigate(new ActionToProfileArgs(selectedUser));
                return;
            default:
                User user = this.user;
                Intrinsics.checkNotNullParameter(user, "$user");
                Intrinsics.checkNotNullExpressionValue(v, "view");
                Navigation.findNavController(v).navigate(new ActionToProfileArgs(user));
                return;
        }
    }
}
