/*
 * Renders a user's profile and the follow-relation actions for it. onCreateView inflates the
 * layout, checks each required child view in turn and binds them, throwing with the name of the
 * first one missing. onViewCreated wires the relation click listeners, takes the user from saved
 * state or from the host's getShownUser, and fills in the name, location, avatar and organisation.
 * It then picks which relation controls to show. setFollowing and unfollowUser send relation
 * requests on the io scheduler and observe them on the main thread, and refreshProfile asks the
 * host to reload. The host must implement ProfileHost, which onAttach checks.
 */
package com.lorriro.ui.user;

import follow.UnfollowErrorConsumer;
import follow.UnfollowActionRunnable;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import api.ErrorResultFunction;
import api.SchedulerProvider;
import api.UserService;

import app.base3.BaseFragment;
import androidx.viewbinding.ViewBindings;
import app.di.AppComponent;
import app.di.AppComponentImpl;
import com.allianz.wellness.databinding.FragmentUserProfileBinding;
import dagger.internal.DoubleCheck;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.metrics.ImageUtils;
import app.model.SessionManager;
import app.remoteconfig.RemoteConfigReader;

import com.allianz.wellness.R;
import com.lorriro.rest.model.user.User;
import com.lorriro.ui.views.user.AvatarView;


import io.reactivex.Scheduler;

import io.reactivex.internal.operators.completable.CompletableResumeNext;

import userrelations.AcceptRequestClickListener;
import userrelations.BlockClickListener;
import userrelations.FollowClickListener;
import userrelations.RejectRequestClickListener;
import userrelations.RelationActionRunnable;
import userrelations.RelationErrorCallback;
import userrelations.UnfollowClickListener;

public class UserProfileFragment extends BaseFragment {
    /**
     * The activity uses this as the fragment tag when it replaces the container.
     */
    public static final String TAG = UserProfileFragment.class.getName();

    public Scheduler mainScheduler;
    public Scheduler ioScheduler;
    public UserService repository;

    /**
     * Set in onAttach and nulled in onDetach; refreshProfile checks it for that reason.
     */
    public ProfileHost listener;
    /**
     * Saved under "key_user" so a recreated view shows the same user without asking the host.
     */
    public User user;
    /**
     * Valid only between onCreateView and onDestroyView; every method that touches views goes
     * through it.
     */
    public FragmentUserProfileBinding binding;

    public SessionManager session;
    /**
     * isFriendsEnabled decides whether the relation buttons are configured at all.
     */
    public RemoteConfigReader authManager;

    /**
     * getShownUser() must return a non-null User by the time the view is created, because onViewCreated
     * reads it without a check.
     */
    public interface ProfileHost {

        User getShownUser();

        void onProfileChanged();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_profile, container, false);
        // id always names the view being checked, so when the chain falls through the exception
        // reports the first one missing; if actions_progress_bar is absent, for example, id is
        // R.id.actions_progress_bar.
        int id = R.id.accept_button;
        Button button = (Button) ViewBindings.findChildViewById(view, R.id.accept_button);
        if (button != null) {
            id = R.id.actions_container;
            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.actions_container);
            if (linearLayout != null) {
                id = R.id.actions_progress_bar;
                ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, R.id.actions_progress_bar);
                if (progressBar != null) {
                    id = R.id.avatar_view;
                    AvatarView avatarView = (AvatarView) ViewBindings.findChildViewById(view, R.id.avatar_view);
                    if (avatarView != null) {
                        id = R.id.block_btn;
                        Button button2 = (Button) ViewBindings.findChildViewById(view, R.id.block_btn);
                        if (button2 != null) {
                            id = R.id.follow_btn;
                            Button button3 = (Button) ViewBindings.findChildViewById(view, R.id.follow_btn);
                            if (button3 != null) {
                                id = R.id.follow_sent_btn;
                                TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.follow_sent_btn);
                                if (textView != null) {
                                    id = R.id.follower_action_container;
                                    RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.follower_action_container);
                                    if (relativeLayout != null) {
                                        id = R.id.footer_user_name;
                                        TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.footer_user_name);
                                        if (textView2 != null) {
                                            id = R.id.private_indicator;
                                            TextView textView3 = (TextView) ViewBindings.findChildViewById(view, R.id.private_indicator);
                                            if (textView3 != null) {
                                                id = R.id.reject_button;
                                                Button button4 = (Button) ViewBindings.findChildViewById(view, R.id.reject_button);
                                                if (button4 != null) {
                                                    id = R.id.unfollow_btn;
                                                    Button button5 = (Button) ViewBindings.findChildViewById(view, R.id.unfollow_btn);
                                                    if (button5 != null) {
                                                        id = R.id.user_location;
                                                        TextView textView4 = (TextView) ViewBindings.findChildViewById(view, R.id.user_location);
                                                        if (textView4 != null) {
                                                            id = R.id.user_organisation;
                                                            TextView textView5 = (TextView) ViewBindings.findChildViewById(view, R.id.user_organisation);
                                                            if (textView5 != null) {
                                                                binding = FragmentUserProfileBinding.bind(view);
                                                                // Reached only when all fourteen views exist; the
                                                                // cast requires the layout's root to be a
                                                                // ScrollView.
                                                                return (ScrollView) view;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the id into its "package:type/name" form for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public String getScreenName() {
        return "";
    }

    @Override
    public void injectComponent(final AppComponent component) {
        final AppComponentImpl appComponent = (AppComponentImpl)component;
        setModelManager(appComponent.infoStoreProvider.get());
        setManagerAnalytics(DoubleCheck.lazy(appComponent.managerAnalyticsProvider));
        repository = appComponent.userServiceProvider.get();
        session = appComponent.sessionManager();
        authManager = appComponent.remoteConfigReader();
        mainScheduler = AndroidSchedulers.mainThread();
        ioScheduler = SchedulerProvider.provideInstance();
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // Any host that is not a ProfileHost fails fast at attach time rather than later at
        // getShownUser.
        if (context instanceof ProfileHost) {
            listener = (ProfileHost)context;
        } else {
            throw new IllegalStateException("Activity must implement IUserProfileActivity");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so a refresh after detach does nothing instead of calling a gone activity.
        listener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped so the fragment holds no views once its view is gone.
        binding = null;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // The user is stored as a Parcelable and read back in onViewCreated.
        outState.putParcelable("key_user", user);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        binding.followBtn.setOnClickListener(new FollowClickListener(this));
        binding.followSentBtn.setOnClickListener(new userrelations.CancelRequestClickListener(this));
        binding.unfollowBtn.setOnClickListener(new UnfollowClickListener(this));
        binding.blockBtn.setOnClickListener(new BlockClickListener(this));
        binding.acceptButton.setOnClickListener(new AcceptRequestClickListener(this));
        binding.rejectButton.setOnClickListener(new RejectRequestClickListener(this));

        // Saved state wins over the host, so after recreation the previously shown user is
        // displayed even if the host's user differs.
        user = savedInstanceState == null ? listener.getShownUser()
                 : (User)savedInstanceState.getParcelable("key_user");
        final String username = user.getDisplayName();
        final String avatarUrl = ImageUtils.toAbsoluteUrl(user.getLargeAvatarUrl());

        // Fill out user info.
        binding.footerUserName.setText(username);

        final String location = user.getLocation();
        final boolean hasLocation = !TextUtils.isEmpty(location);
        binding.userLocation.setVisibility(hasLocation ? View.VISIBLE : View.GONE);
        // The text is cleared when hidden so no old location lingers in the view.
        binding.userLocation.setText(!hasLocation ? "" : location);

        ImageUtils.loadAvatar(getActivity(), binding.avatarView, avatarUrl, username);

        final String organisation = user.getOrganisationLabel();
        if (!TextUtils.isEmpty(organisation)) {
            binding.userOrganisation.setVisibility(View.VISIBLE);
            binding.userOrganisation.setText(organisation);
        } else {
            binding.userOrganisation.setVisibility(View.GONE);
            binding.userOrganisation.setText("");
        }

        // This runs before the relations check, so for one's own profile the container shown here
        // is hidden again below. With friends disabled the container stays visible, and each
        // button keeps its layout default.
        setContentVisible(true);

        if (authManager.isFriendsEnabled()) {
            // Ownership is decided by id, not by username as in the activity.
            final boolean isMe = session.getStoredProfile().getId() == user.getId();
            if (isMe) {
                binding.actionsContainer.setVisibility(View.GONE);
            } else {
                // The visibilities are set independently. Not hidden, not following and not
                // pending shows follow; a pending request shows the sent button instead. Following
                // and follower both true shows unfollow and block together.
                binding.followBtn.setVisibility(!user.isHidden() && !user.isFollowing() && !user.isFollowingPending()
                                         ? View.VISIBLE : View.GONE);
                binding.privateIndicator.setVisibility(user.isHidden() ? View.VISIBLE : View.GONE);
                binding.followSentBtn.setVisibility(user.isFollowingPending() ? View.VISIBLE : View.GONE);
                binding.unfollowBtn.setVisibility(user.isFollowing() ? View.VISIBLE : View.GONE);
                binding.blockBtn.setVisibility(user.isFollower() ? View.VISIBLE : View.GONE);
                // This container holds the accept and reject buttons for an incoming request.
                binding.followerActionContainer.setVisibility(user.isFollowerPending() ? View.VISIBLE : View.GONE);
            }
        }
    }

    public final void setContentVisible(boolean on) {
        // The actions container and the progress bar are always shown opposite each other.
        binding.actionsContainer.setVisibility(on ?  View.VISIBLE : View.GONE);
        binding.actionsProgressBar.setVisibility(on ? View.GONE : View.VISIBLE);
    }

    /**
     * Hides the actions behind the progress bar, then asks the host to reload; the activity puts
     * in a fresh fragment once it reaches showProfileFragment, so this view is not updated in
     * place.
     */
    public final void refreshProfile() {
        if (listener != null) {
            setContentVisible(false);
            listener.onProfileChanged();
        }
    }

    public final void setFollowing(final long id, final boolean cancelledRequest) {
        // cancelledRequest is not sent with the request. Only UnfollowActionRunnable receives it, while
        // UnfollowErrorConsumer gets the id alone. Errors pass through ErrorResultFunction first.
        getDisposable().add(new CompletableResumeNext(repository.api.unfollowUser(id),
                        new ErrorResultFunction(repository, 25))
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .doOnSubscribe(new RelationErrorCallback(this, 3))
                .subscribe(new UnfollowActionRunnable(this, id, cancelledRequest),
                        new UnfollowErrorConsumer(this, id))
        );
    }

    /**
     * Sends rejectRelation for the shown user's id, so it needs user, which is set in
     * onViewCreated. Errors pass through ErrorResultFunction before RelationErrorCallback, and the
     * subscription joins the fragment's disposable.
     */
    public final void unfollowUser() {
        getDisposable().add(new CompletableResumeNext(repository.api.rejectRelation(user.getId()),
                        new ErrorResultFunction(repository, 28))
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .subscribe(new RelationActionRunnable(this, 2),
                        new RelationErrorCallback(this, 2))
        );
    }

}
