/*
 * Static helpers for tinting image views, normalising image URLs, estimating bitmap bit depth and
 * loading images through Glide. Most loads go through loadImageWithOptions. It builds one
 * RequestOptions from the scale type, the optional placeholder and the circle-crop flag, then
 * applies those options to a Glide request that targets the view. loadImage, loadImageScaled and
 * loadAvatar only choose those arguments. loadTransformedImage takes a separate path: it first
 * makes the URL absolute and then asks Glide for rounded corners.
 */
package app.metrics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.allianz.wellness.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.lorriro.ui.views.user.AvatarView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import app.text.StringUtils;
import app.util.ViewVisibilityKt;

public class ImageUtils {
    public static void tintImageView(ImageView view, int tintColor) {
        if (view == null) return;
        // The color argument is a resource id, resolved against the view's own context before it
        // is used as a filter.
        view.setColorFilter(ContextCompat.getColor(view.getContext(), tintColor));
    }

    public static String toAbsoluteUrl(String urlString) {
        // A null or empty URL yields null instead of a parsed URI.
        if (TextUtils.isEmpty(urlString)) {
            return null;
        }

        Uri uri = Uri.parse(urlString);
        if (uri.isRelative()) {
            uri = uri.buildUpon().scheme("https").build();
        }

        return uri.toString();
    }

    public static int bitsPerPixel(Bitmap.Config bitmapConfig) {
        // ALPHA_8 gives 8, RGB_565 and ARGB_4444 give 16, and any other config falls through to
        // 32.
        switch (bitmapConfig) {
            case ALPHA_8: return 8;
            case RGB_565:
            case ARGB_4444: return 16;
            default: return 32;
        }
    }

    public static void loadAvatar(Context context, AvatarView avatarView, String url, String imbGender) {
        if (context == null) return;

        // Empty URLs are folded into null, so one null check below chooses between the remote
        // picture and the gender-based default avatar.
        if (StringUtils.isEmpty(url)) {
            url = null;
        }

        if (url != null) {
            TextView placeholderView = avatarView.binding.placeholderView;
            ViewVisibilityKt.hide(placeholderView);
            ((ImageView)avatarView.binding.profileImage).setImageResource(R.drawable.ic_circle_primary_outline);
            // The avatar is center-cropped and circle-cropped, and no placeholder is set (-1).
            loadImageWithOptions(context, url, avatarView.getProfilePicture(), ImageView.ScaleType.CENTER_CROP, -1, true);
        } else {
            avatarView.showDefaultAvatar(imbGender);
        }
    }

    public static void loadImage(Context context, String imageUrl, ImageView toView) {
        loadImageWithOptions(context, imageUrl, toView, null, -1, false);
    }

    public static void loadImageScaled(Context context, String imageUrl, ImageView toView, ImageView.ScaleType scaleType) {
        loadImageWithOptions(context, imageUrl, toView, scaleType, -1, false);
    }

    public static void loadImageWithOptions(Context context,
                                      String imageUrl,
                                      ImageView toView,
                                      ImageView.ScaleType scaleType,
                                      int placeholderId,
                                      boolean circleCrop) {
        // Both a context and a target view are required; without either, the method returns before
        // the view is made visible.
        if (context == null || toView == null) return;

        toView.setVisibility(View.VISIBLE);

        // Empty URLs are treated the same as null
        String loadImageUrl = "".equals(imageUrl) ? null : imageUrl;

        RequestOptions options = new RequestOptions();

        // Any scale type other than CENTER_CROP, null included, falls back to fitCenter.
        if (scaleType == ImageView.ScaleType.CENTER_CROP) {
            options.centerCrop();
        } else {
            options.fitCenter();
        }

        // -1 is the sentinel for no placeholder, which is what the wrapper methods pass.
        if (placeholderId != -1) {
            options.placeholder(placeholderId);
        }

        if (circleCrop) {
            options.circleCrop();
        }

        // The request asks for the image at its original size with centerInside, and the options
        // built above are applied on top of it afterwards.
        RequestBuilder<Drawable> builder = Glide.with(context)
            .load(loadImageUrl)
            .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
            .centerInside();

        builder.apply(options).into(toView);
    }

    public static void loadTransformedImage(String url, ImageView toView, int cornerRadius, Context context) {
        // The URL is made absolute first, so scheme-relative URLs get https before Glide loads
        // them.
        url = toAbsoluteUrl(url);

        Glide.with(context)
            .load(url)
            .transform(new RoundedCorners(cornerRadius))
            .into(toView);
    }
}
