package com.lorriro.ui.views.user;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.allianz.wellness.R;
import com.allianz.wellness.databinding.ViewAvatarBinding;

import app.util.ViewVisibilityKt;

/**
 * A user's round picture; until one is loaded, or when there is none, a default avatar shows in
 * its place.
 */
public class AvatarView extends FrameLayout {
    public final ViewAvatarBinding binding;

    public AvatarView(Context context) {
        this(context, null);
    }

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = ViewAvatarBinding.inflate(LayoutInflater.from(context), this);
    }

    public ImageView getProfilePicture() {
        return binding.profileImage;
    }

    /** Shows the default avatar picture, which is the same for every gender, without initials. */
    public void showDefaultAvatar(String gender) {
        ViewVisibilityKt.hide(binding.placeholderView);
        binding.profileImage.setImageResource(R.drawable.ic_avatar_default);
    }
}
