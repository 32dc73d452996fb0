/*
 * Handles two click actions on the image details screen, chosen by the type given to the
 * constructor. Type 0 switches the crop container and the photo view together; any other value
 * triggers the host activity's back press.
 */
package app.ui.listeners;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.github.chrisbanes.photoview.PhotoView;
import com.lorriro.feature.newchallenge.post.create.ImageDetailsFragment;

import com.allianz.wellness.databinding.FragmentImageDetailsBinding;
import app.util.ViewVisibilityKt;

public final class ImageDetailsClickListener implements View.OnClickListener {
    public final int type;
    public final ImageDetailsFragment fragment;

    public ImageDetailsClickListener(ImageDetailsFragment imageDetailsFragment, int i) {
        this.type = i;
        this.fragment = imageDetailsFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0: {
                ImageDetailsFragment fragment = this.fragment;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
                FragmentImageDetailsBinding binding = fragment.binding;
                kotlin.jvm.internal.Intrinsics.checkNotNull(binding);
                // The new state is the inverse of the photo view's enabled flag and drives both
                // views. If the photo view was enabled, the crop container becomes gone and the
                // photo view disabled. If it was disabled, both turn on.
                boolean enabled = !((PhotoView) binding.photoView).isEnabled();
                FragmentImageDetailsBinding cropBinding = fragment.binding;
                // binding is read again before each use; checkNotNull throws a
                // NullPointerException if it is null at that moment.
                kotlin.jvm.internal.Intrinsics.checkNotNull(cropBinding);
                ConstraintLayout constraintLayout = (ConstraintLayout) cropBinding.cropContainer;
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(constraintLayout, "binding.cropContainer");
                ViewVisibilityKt.setVisibleOrGone(constraintLayout, enabled);
                FragmentImageDetailsBinding photoBinding = fragment.binding;
                kotlin.jvm.internal.Intrinsics.checkNotNull(photoBinding);
                ((PhotoView) photoBinding.photoView).setEnabled(enabled);
                return;
            }
            default: {
                Fragment fragment = this.fragment;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
                // requireActivity throws IllegalStateException when the fragment is not attached
                // to an activity.
                fragment.requireActivity().onBackPressed();
                return;
            }
        }
    }
}
