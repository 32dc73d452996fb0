/*
 * Handles the rewards list lifecycle as an RxJava Consumer. Kind 0 restarts loading through the
 * presenter, kind 1 takes a successful FeaturedMoreRewardItems result, and any other kind takes a
 * Throwable. The two result branches decide which of the list, empty-state and error panels is
 * visible. They finish by hiding the loading indicator.
 */
package app.rewards;

import java.util.Objects;

import io.reactivex.functions.Consumer;

import logging.Logger;

public final class RewardsResultHandler implements Consumer {
   public final int kind;
   public final RewardsPresenter presenter;

   @Override
   public final void accept(Object o) {
      switch (this.kind) {
         case 0: {
            RewardsPresenter presenter = this.presenter;
            Logger.g("Refresh reward list requested");
            Object view = presenter.view;
            // Throws NullPointerException when the presenter has no view, instead of skipping the
            // refresh.
            Objects.requireNonNull(view);
            presenter.loadRewards((RewardsPresenter.RewardsView) view);
            return;
         }
         case 1: {
            RewardsPresenter presenter = this.presenter;
            RewardsPresenter.FeaturedMoreRewardItems items = (RewardsPresenter.FeaturedMoreRewardItems) o;
            Logger.g("successfullyRetrievedRewards() called with: rewardItems = [" + items + "]");
            // The list counts as empty only when both featured and more are empty, so a single
            // featured reward is enough to show it.
            if (!items.featured.isEmpty() || !items.more.isEmpty()) {
               // presenter.view is read again before every call, and each call is skipped when it
               // is null, so a missing view means no UI change rather than an exception.
               RewardsPresenter.RewardsView view = (RewardsPresenter.RewardsView) presenter.view;
               if (view != null) {
                  view.showRewards(items);
               }
               RewardsPresenter.RewardsView listView = (RewardsPresenter.RewardsView) presenter.view;
               if (listView != null) {
                  listView.setRewardsVisible(true);
               }
               RewardsPresenter.RewardsView emptyView = (RewardsPresenter.RewardsView) presenter.view;
               if (emptyView != null) {
                  emptyView.setEmptyStateVisible(false);
               }
               RewardsPresenter.RewardsView errorView = (RewardsPresenter.RewardsView) presenter.view;
               if (errorView != null) {
                  errorView.setErrorVisible(false);
               }
            } else {
               // With nothing to show, the empty state takes the list's place and the error panel
               // stays hidden.
               RewardsPresenter.RewardsView listView = (RewardsPresenter.RewardsView) presenter.view;
               if (listView != null) {
                  listView.setRewardsVisible(false);
               }
               RewardsPresenter.RewardsView emptyView = (RewardsPresenter.RewardsView) presenter.view;
               if (emptyView != null) {
                  emptyView.setEmptyStateVisible(true);
               }
               RewardsPresenter.RewardsView errorView = (RewardsPresenter.RewardsView) presenter.view;
               if (errorView != null) {
                  errorView.setErrorVisible(false);
               }
            }
            // Runs after both the non-empty and the empty outcome.
            RewardsPresenter.RewardsView loadingView = (RewardsPresenter.RewardsView) presenter.view;
            if (loadingView != null) {
               loadingView.showLoading(false);
            }
            return;
         }
         default: {
            RewardsPresenter presenter = this.presenter;
            Throwable error = (Throwable) o;
            Logger.e(error, "failedToRetrieveRewards");
            Object view = presenter.view;
            // Unlike the success branch, a missing view here throws NullPointerException before
            // any panel is changed.
            Objects.requireNonNull(view);
            ((RewardsPresenter.RewardsView) view).setEmptyStateVisible(false);
            RewardsPresenter.RewardsView errorView = (RewardsPresenter.RewardsView) presenter.view;
            if (errorView != null) {
               errorView.setErrorVisible(true);
            }
            RewardsPresenter.RewardsView listView = (RewardsPresenter.RewardsView) presenter.view;
            if (listView != null) {
               listView.setRewardsVisible(false);
            }
            RewardsPresenter.RewardsView messageView = (RewardsPresenter.RewardsView) presenter.view;
            if (messageView != null) {
               // The throwable's message is shown as it is and may be null.
               messageView.showError(error.getMessage());
            }
            RewardsPresenter.RewardsView loadingView = (RewardsPresenter.RewardsView) presenter.view;
            if (loadingView != null) {
               loadingView.showLoading(false);
            }
            return;
         }
      }
   }

   public RewardsResultHandler(RewardsPresenter presenter, int kind) {
      this.kind = kind;
      this.presenter = presenter;
   }
}
