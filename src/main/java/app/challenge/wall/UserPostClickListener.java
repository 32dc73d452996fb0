/*
 * Routes clicks on the parts of a UserPostView to its ClickListener. Kind 0 calls onPostClick, 1
 * calls onCommentsClick, 2 calls onAvatarClick, 3 calls onUserClick, and 4 or any other value
 * calls onMoreClick. The callback is read from the view at each click, not at construction, so it
 * only has to be set before the first click arrives.
 */
package app.challenge.wall;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import com.lorriro.feature.challenge.detail.teamwall.UserPostView;

/**
 * Click listener for the parts of a UserPostView; kind selects the callback.
 */
public final class UserPostClickListener implements View.OnClickListener {
    public final int kind;
    public final UserPostView view;

    /**
     * kind is stored unchecked; values outside 0 to 4 are not rejected and end up in the default
     * branch.
     */
    public UserPostClickListener(UserPostView userPostView,int i) {
        this.kind = i;
        this.view = userPostView;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 1:
                UserPostView.ClickListener clickListener = this.view.onClickListener;
                if (clickListener != null) {
                    clickListener.onCommentsClick();
                    return;
                } else {
                    // An unset onClickListener makes the Kotlin intrinsic throw
                    // UninitializedPropertyAccessException naming the property, so a click before
                    // setup throws rather than being ignored. The throw null after it is never
                    // reached.
                    Intrinsics.throwUninitializedPropertyAccessException("onClickListener");
                    throw null;
                }
            case 2:
                UserPostView.ClickListener clickListener2 = this.view.onClickListener;
                if (clickListener2 != null) {
                    clickListener2.onAvatarClick();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("onClickListener");
                    throw null;
                }
            case 3:
                UserPostView.ClickListener clickListener3 = this.view.onClickListener;
                if (clickListener3 != null) {
                    clickListener3.onUserClick();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("onClickListener");
                    throw null;
                }
            case 4:
                UserPostView.ClickListener clickListener4 = this.view.onClickListener;
                if (clickListener4 != null) {
                    clickListener4.onMoreClick();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("onClickListener");
                    throw null;
                }
            case 0:
                UserPostView.ClickListener clickListener5 = this.view.onClickListener;
                if (clickListener5 != null) {
                    clickListener5.onPostClick();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("onClickListener");
                    throw null;
                }
            // Reached for any kind other than 0 to 4, and behaves exactly like case 4.
            default:
                UserPostView.ClickListener clickListener6 = this.view.onClickListener;
                if (clickListener6 != null) {
                    clickListener6.onMoreClick();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("onClickListener");
                    throw null;
                }
        }
    }
}
