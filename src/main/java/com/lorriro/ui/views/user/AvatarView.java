package com.lorriro.ui.views.user;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.List;

import com.allianz.wellness.R;
import com.allianz.wellness.databinding.ViewAvatarBinding;
import com.lorriro.rest.model.Image;
import com.lorriro.utils.extensions.ImageViewKt;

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

    /**
     * Shows the first fitting picture of images. Without one, the name's initials show when
     * initials is true (people), else the default avatar (teams).
     */
    public void setAvatar(List<Image> images, String name, boolean initials) {
        if (images != null && !images.isEmpty()) {
            ViewVisibilityKt.hide(binding.placeholderView);
            ImageViewKt.loadImageSized(binding.profileImage, images, R.drawable.ic_avatar_default);
        } else if (initials && name != null && !name.trim().isEmpty()) {
            binding.profileImage.setImageResource(R.drawable.ic_circle_primary_outline);
            binding.placeholderView.setText(initialsOf(name));
            ViewVisibilityKt.show(binding.placeholderView);
        } else {
            showDefaultAvatar(null);
        }
    }

    /** The first letters of the name's first two words, upper case: "Sam Lee" gives "SL". */
    static String initialsOf(String name) {
        StringBuilder initials = new StringBuilder();
        for (String word : name.trim().split("\\s+")) {
            if (initials.length() < 2 && !word.isEmpty()) {
                initials.appendCodePoint(Character.toUpperCase(word.codePointAt(0)));
            }
        }
        return initials.toString();
    }

    /** Shows the default avatar picture, which is the same for every gender, without initials. */
    public void showDefaultAvatar(String gender) {
        ViewVisibilityKt.hide(binding.placeholderView);
        binding.profileImage.setImageResource(R.drawable.ic_avatar_default);
    }
}
