/*
 * Handles a button press in a dialog shown by the SSO-removal login choices fragment. It dismisses
 * the dialog and then signals the fragment through one of its subjects. classId 0 emits a new
 * Object on the merge subject, and any other value emits on the permission subject. The dialog is
 * dismissed before the emission in both branches, so subscribers run after the dialog has been
 * told to close.
 */
package app.profile3;

import android.content.DialogInterface;

import com.lorriro.feature.ssoremoval.loginchoices.SsoRemovalLoginChoicesFragment;

public final class SsoRemovalDialogClickListener implements DialogInterface.OnClickListener {

    public final int classId;
    public final SsoRemovalLoginChoicesFragment fragment;

    public SsoRemovalDialogClickListener(SsoRemovalLoginChoicesFragment fragment, int classId) {
        this.classId = classId;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int classId = this.classId;
        SsoRemovalLoginChoicesFragment fragment = this.fragment;
        switch (classId) {
            case 0: {
                // Reading this static field initialises the fragment class.
                int initMarker = SsoRemovalLoginChoicesFragment.initMarker;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
                dialogInterface.dismiss();
                fragment.getMergeSubject().onNext(new Object());
                return;
            }
            default: {
                // Reading this static field initialises the fragment class.
                int initMarker = SsoRemovalLoginChoicesFragment.initMarker;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
                dialogInterface.dismiss();
                // Every classId other than 0 reaches this branch.
                fragment.getPermissionSubject().onNext(new Object());
                return;
            }
        }
    }
}
