/*
 * Binds one Post to a list row: it loads the poster's avatar, shows the poster's display name
 * followed by the message with the name coloured, and shows a relative creation time. The
 * secondary label reads report when the poster's user name differs from the current user's and
 * delete when they match, so currentUserName must be non-null or equals throws. The current user's
 * name and the adapter listener are captured once at construction and reused on every bind. Taps
 * on the secondary label go to a ClickDispatcher holding this holder and the bound post.
 */
package app.calleno.ui;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import app.calleno.PostAdapter;
import app.challenge.wall.ClickDispatcher;
import app.di.AppComponent;
import app.di.AppComponentImpl;
import app.instance.token.PayloadSyncer;
import app.list.BaseViewHolder;
import app.metrics.DateTimeFormatting;
import app.metrics.ImageUtils;

import com.allianz.wellness.R;
import com.lorriro.rest.model.calleno.Post;
import com.lorriro.rest.model.calleno.Poster;
import com.lorriro.ui.views.user.AvatarView;

public class PostViewHolder extends BaseViewHolder<Post> {

    public PayloadSyncer binding;
    public String currentUserName;
    public PostAdapter.Listener listener;

    public PostViewHolder(PayloadSyncer binding, String currentUserName, PostAdapter.Listener listener) {
        // The binding's linear root becomes itemView, which bindItem later uses for its Context.
        super(binding.getLinearRoot());
        this.binding = binding;
        this.currentUserName = currentUserName;
        this.listener = listener;
    }

    @Override
    public void injectMembers(AppComponent appComponent) {
        // The cast assumes the component is an AppComponentImpl; any other implementation throws
        // ClassCastException here.
        AppComponentImpl impl = (AppComponentImpl) appComponent;
        this.user = impl.userProvider.get();
        this.managerAnalytics = impl.managerAnalyticsProvider.get();
        impl.createVeClient();
    }

    @Override
    public void bindItem(Post post) {
        final Context context = itemView.getContext();
        Poster poster = post.getUser();

        // When the poster has no image the URL passed is null, and the display name is passed as
        // well.
        ImageUtils.loadAvatar(context,
                (AvatarView) binding.extra,
                poster.getImage() == null ? null : ImageUtils.toAbsoluteUrl(poster.getImage().getUserDisplayImage()),
                poster.getDisplayName());

        // The poster's name is highlighted in the brand colour
        final String postString = poster.getDisplayName() + " " + post.getMessage();
        final SpannableString spannableString = new SpannableString(postString);
        // The span runs from 0 to the display name's length, so only the name prefix is coloured;
        // for name "abc" and message "hi" the text is "abc hi" and characters 0 to 3 are tinted.
        spannableString.setSpan(new ForegroundColorSpan(
                d0.a_2.d_2.a(context, R.color.branding_primary)),
                0, poster.getDisplayName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) binding.tertiary).setText(spannableString, TextView.BufferType.SPANNABLE);

        ((TextView) binding.quaternary).setText(DateTimeFormatting.getRelativeTime(post.getDateCreated()));

        ((TextView) binding.secondary).setText(!currentUserName.equals(poster.getUserName()) ?
                R.string.report : R.string.delete);
        ((TextView) binding.secondary).setOnClickListener(new ClickDispatcher(this, post));
    }
}
