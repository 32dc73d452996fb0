/*
 * Handles dialog button clicks for two screens, with kind choosing the action. Kinds 0 and 1, set
 * through the first constructor, reload a post's comments when the positive button is pressed, and
 * kind 1 also pops the navigation back stack. Kind 2, fixed by the second constructor, tries to
 * resolve a health-data connection failure by letting its error result act on the activity.
 * Because target and argument hold different types per kind and are cast back in onClick, each
 * kind must come from the constructor that fills its types.
 */
package app.post;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;

import com.samsung.android.sdk.healthdata.HealthConnectionErrorResult;
import com.lorriro.feature.newchallenge.post.comments.PostCommentsFragment;
import com.lorriro.feature.tracker.shealth.SHealthActivity;
import com.lorriro.fit.shealth.ConnectionFailureException;
import com.lorriro.rest.model.enterprise.challenge.Post;

public final class PostDialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object argument;

    /**
     * Only kinds 0 and 1 suit this constructor. Any other value reaches the default branch, whose
     * casts expect a connection failure and an activity.
     */
    public PostDialogClickListener(final PostCommentsFragment targetFragment, final Post argPost, final int kind) {
        super();
        this.kind = kind;
        this.target = targetFragment;
        this.argument = argPost;
    }

    public PostDialogClickListener(final ConnectionFailureException target, final SHealthActivity activity) {
        super();
        this.kind = 2;
        this.target = target;
        this.argument = activity;
    }


    @Override
    public final void onClick(final DialogInterface dialog, final int idxButton) {
        switch(kind) {
            case 0: {
                PostCommentsFragment fragment = (PostCommentsFragment) target;
                Post post = (Post) argument;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(post, "$post");
                // Negative and neutral buttons fall through and do nothing.
                if(idxButton == DialogInterface.BUTTON_POSITIVE) {
                    PostCommentsViewModel vm = fragment.viewModel;
                    // The fragment's viewModel must be set before the dialog is clicked, or an
                    // uninitialized-property exception is thrown.
                    if(vm == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                    vm.loadComments(post);
                }
                return;
            }
            case 1: {
                PostCommentsFragment fragment = (PostCommentsFragment) target;
                Post post = (Post) argument;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(post, "$post");
                if(idxButton == DialogInterface.BUTTON_POSITIVE) {
                    PostCommentsViewModel vm = fragment.viewModel;
                    if(vm == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                    vm.loadComments(post);
                    // Unlike kind 0, this branch also pops the back stack of the navigation
                    // controller that hosts the fragment, after requesting the reload.
                    androidx.navigation.fragment.NavHostFragment.findNavController(fragment).popBackStack();
                }
                return;
            }
            default: {
                ConnectionFailureException error = (ConnectionFailureException) target;
                SHealthActivity activity = (SHealthActivity) argument;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(error, "$error");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                // Any button starts resolution here. Without a resolution, or with a null error
                // result, the click does nothing.
                if(error.hasResolution()) {
                    try {
                        HealthConnectionErrorResult error_ = error.getErrorResult();
                        if(error_ != null) {
                            error_.resolve(activity);
                        }
                    }
                    catch(ActivityNotFoundException anotfe) {
                        timber.log.Timber.e("Can't start Play Market App");
                    }
                }
                return;
            }
        }
    }


}
