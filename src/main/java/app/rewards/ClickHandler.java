/*
 * Routes clicks from three different screens through one View.OnClickListener: the constructor
 * used fixes kind and the types stored in owner, data and extra, and onClick casts them back for
 * its branch. A reward-list click records analytics and then opens a link in a custom tab. A
 * notification-settings click reports the item's type and its switch state to the adapter's
 * callback. A comment-screen click asks the presenter's post view for either the own-post or the
 * other-user options.
 */
package app.rewards;

import android.view.View;

import app.calleno.PostListView;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.lorriro.rest.model.me.UserProfile;
import com.lorriro.rest.model.calleno.Post;
import com.lorriro.rest.model.calleno.Poster;
import com.lorriro.ui.me.rewards.list.RewardListActivity;
import com.lorriro.ui.calleno.activities.CommentViewActivity;

import java.util.Objects;

import app.base3.PostActionsPresenter;
import app.base3.PostActionsView;

import logging.Logger;

import notifications.settings.NotificationItem;

import app.notifications.settings.ItemSwitchAction;
import app.notifications.settings.NotificationSettingsAdapter;

import browser.CustomTabsLauncher;

public final class ClickHandler implements View.OnClickListener {
   /**
    * Only the constructors set this, to 0, 1 or 2. onClick handles 0 and 1 explicitly and sends
    * every other value to the default branch, whose casts expect the comment-screen constructor's
    * types.
    */
   public final int kind;
   public final Object owner;
   public final Object data;
   public final Object extra;

   @Override
   public final void onClick(View view) {
      switch (this.kind) {
         case 0: {
            RewardListActivity activity = (RewardListActivity) this.owner;
            String url = (String) this.data;
            String title = (String) this.extra;
            // Analytics is recorded before the tab opens, using the title passed as extra.
            activity.trackAnalyticsForExternalRewards(title);
            CustomTabsLauncher.openInCustomTab(activity, url, true);
            return;
         }
         case 1: {
            NotificationSettingsAdapter adapter = (NotificationSettingsAdapter) this.owner;
            NotificationItem item = (NotificationItem) this.data;
            NotificationSettingsAdapter.NotificationViewHolder holder = (NotificationSettingsAdapter.NotificationViewHolder) this.extra;
            // The switch state is read when onClick runs, not stored at construction, so the
            // callback gets whatever the switch shows at that moment.
            adapter.onSwitchChanged.invoke(new ItemSwitchAction(item.type, ((SwitchMaterial) holder.binding.notificationSwitch).isChecked()));
            return;
         }
         default: {
            CommentViewActivity activity = (CommentViewActivity) this.owner;
            UserProfile profile = (UserProfile) this.data;
            Post post = (Post) this.extra;
            PostActionsPresenter presenter = activity.postActionsPresenter;
            String currentUser = profile.getUsername();
            // Throws NullPointerException when the activity has no presenter; a null profile
            // already fails one line earlier, at getUsername.
            Objects.requireNonNull(presenter);
            Poster user = post.getUser();
            boolean handled = false;
            if (user != null) {
               String userName = user.getUserName();
               if (userName != null) {
                  // Posts by other users get different options than the current user's own posts
                  if (!currentUser.equals(userName)) {
                     PostListView postView = (PostListView) (PostActionsView) presenter.view;
                     if (postView != null) {
                        postView.showOtherUserPostOptions(post);
                        handled = true;
                     }
                  } else {
                     PostListView postView = (PostListView) (PostActionsView) presenter.view;
                     if (postView != null) {
                        postView.showOwnPostOptions(post);
                        handled = true;
                     }
                  }
               }
            }
            // Reached when the poster or its username is null, or the presenter has no view; the
            // exception is only passed to the logger, not thrown, so the click does nothing else.
            if (!handled) {
               Logger.d(new RuntimeException("Post does not have user set"));
            }
            return;
         }
      }
   }

   public ClickHandler(RewardListActivity owner, String data, String extra) {
      this.kind = 0;
      this.owner = owner;
      this.data = data;
      this.extra = extra;
   }

   public ClickHandler(NotificationSettingsAdapter owner, NotificationItem data, NotificationSettingsAdapter.NotificationViewHolder extra) {
      this.kind = 1;
      this.owner = owner;
      this.data = data;
      this.extra = extra;
   }

   public ClickHandler(CommentViewActivity owner, UserProfile data, Post extra) {
      this.kind = 2;
      this.owner = owner;
      this.data = data;
      this.extra = extra;
   }
}
