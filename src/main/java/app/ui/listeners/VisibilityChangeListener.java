/*
 * Keeps the post composer's visibility choice in step with its radio group. Each change of the
 * checked button sets the matching PostVisibility on the fragment's view model.
 */
package app.ui.listeners;

import android.widget.RadioGroup;

import com.allianz.wellness.R;
import com.lorriro.feature.newchallenge.post.create.MakePostFragment;
import com.lorriro.rest.model.enterprise.challenge.PostVisibility;

public final class VisibilityChangeListener implements RadioGroup.OnCheckedChangeListener {
    public final MakePostFragment fragment;

    public VisibilityChangeListener(MakePostFragment makePostFragment) {
        this.fragment = makePostFragment;
    }

    @Override // android.widget.RadioGroup.OnCheckedChangeListener
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        MakePostFragment fragment = this.fragment;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
        CreatePostViewModel createPostViewModel = fragment.viewModel;
        // Throws UninitializedPropertyAccessException if the view model was never assigned.
        if (createPostViewModel == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        // Only the team button yields TEAM. The everyone button and any other id yield EVERYONE,
        // including -1, which RadioGroup reports when the selection is cleared.
        PostVisibility postVisibility = i != R.id.everyone ? i != R.id.team ? PostVisibility.EVERYONE : PostVisibility.TEAM : PostVisibility.EVERYONE;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(postVisibility, "<set-?>");
        createPostViewModel.setVisibility(postVisibility);
    }
}
