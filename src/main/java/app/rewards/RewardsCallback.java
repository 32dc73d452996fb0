/*
 * Acts as an RxJava Consumer for the rewards screen, where kind picks one of three results: a
 * tapped reward, an expand toggle, or the user's points. The points branch drives most of the
 * screen. It fills in the balance and monthly cap and shows an expiry notice when remote config
 * allows it. It then either shows external points with an authorization link or starts loading the
 * rewards list, whose results go to RewardsResultHandler kinds 1 and 2. Both the view given at
 * construction and presenter.view are used; the loading indicator goes through presenter.view and
 * is skipped when that is null.
 */
package app.rewards;

import app.remoteconfig.RemoteConfigReader;

import api.ErrorMappingFunction;
import api.LorriroService;

import com.lorriro.analytics.ManagerAnalytics;
import com.lorriro.analytics.enums.EventAction;
import com.lorriro.analytics.enums.EventCategory;
import com.lorriro.analytics.enums.EventLabel;
import com.lorriro.remoteconfig.lorriro.ConfigModel;
import com.lorriro.remoteconfig.lorriro.Rewards;
import com.lorriro.rest.model.me.PointsMetadataResponse;
import com.lorriro.rest.model.rewards.RewardItem;
import com.lorriro.rest.model.user.Points;

import app.accountsetup.MapperFunction;
import app.timeline2.MappingFunction;

import io.reactivex.functions.Consumer;
import io.reactivex.internal.observers.ConsumerSingleObserver;

import java.util.Objects;


import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.format.FormatStyle;

import logging.Logger;

public final class RewardsCallback implements Consumer {
   /**
    * The two-argument constructor sets 0; with the three-argument one, 1 selects the toggle and
    * any value other than 0 or 1 selects the points branch.
    */
   public final int kind;
   public final RewardsPresenter.RewardsView view;
   public final RewardsPresenter presenter;

   @Override
   public final void accept(Object o) {
      switch (this.kind) {
         case 0: {
            RewardsPresenter.RewardsView view = this.view;
            RewardsPresenter presenter = this.presenter;
            RewardItem item = (RewardItem) o;
            view.showRewardDetails(item);
            EventLabel label = EventLabel.REWARDS_OUTER_TITLE;
            String title = item.getTitle();
            // Plain concatenation with no separator: the label's string form followed directly by
            // the reward title.
            String eventLabel = label + title;
            presenter.analytics.trackEvent(EventCategory.REWARDS, EventAction.CLICK, eventLabel, null);
            return;
         }
         case 1: {
            RewardsPresenter presenter = this.presenter;
            RewardsPresenter.RewardsView view = this.view;
            // ^= true flips presenter.expanded in place and passes on the new value, so a false
            // flag becomes true and the view is told true.
            view.setExpanded(presenter.expanded ^= true);
            return;
         }
         default: {
            RewardsPresenter presenter = this.presenter;
            RewardsPresenter.RewardsView view = this.view;
            Points points = (Points) o;
            Logger.a("Successfully retrieved user points");
            view.setPoints(points.getPoints());
            view.updatePointsBalance(points.getPoints());
            boolean monthlyCapReached = points.isMonthlyCapReached();
            PointsMetadataResponse metadata = (PointsMetadataResponse) presenter.pointsRepository.getObject();
            Integer monthlyCap;
            if (metadata == null) {
               monthlyCap = null;
            } else {
               monthlyCap = metadata.getMonthlyCap();
            }
            // Throws NullPointerException when the repository has no metadata object or the
            // metadata has no cap, so nothing after this line runs, including the rewards load.
            Objects.requireNonNull(monthlyCap);
            view.showMonthlyCap(monthlyCapReached, monthlyCap, presenter.pointsRepository.getName());
            ConfigModel config = presenter.remoteConfig.getServerConfig().localConfig.model;
            boolean reminderEnabled;
            Rewards rewards;
            Rewards.PointsExpiryReminder reminder;
            // The nested reminder's enabled flag is checked first. The flat
            // pointsExpiryReminderEnabled flag below is only consulted when that flag is false or
            // any part of the nested path is null.
            if (config != null && (rewards = config.getRewards()) != null && (reminder = rewards.getPointsExpiryReminder()) != null) {
               reminderEnabled = reminder.getEnabled();
            } else {
               reminderEnabled = false;
            }
            boolean showExpiry;
            if (!reminderEnabled) {
               boolean expiryEnabled;
               Rewards configRewards;
               if (config != null && (configRewards = config.getRewards()) != null) {
                  expiryEnabled = configRewards.getPointsExpiryReminderEnabled();
               } else {
                  expiryEnabled = false;
               }
               showExpiry = expiryEnabled;
            } else {
               showExpiry = true;
            }
            // Stays empty unless the metadata is external and supplies a description; only the
            // external branch uses it.
            String description = "";
            if (showExpiry) {
               String pointsExpirationDate = points.getPointsExpirationDate();
               // With no expiration date the notice is skipped even when config enables it.
               if (pointsExpirationDate != null) {
                  DateTimeFormatter dateFormatter = DateTimeFormatter.ofLocalizedDate(FormatStyle.LONG);
                  DateTimeFormatter parser = DateTimeFormatter.ISO_LOCAL_DATE;
                  // A parse failure is not caught here and escapes accept.
                  // Non-breaking spaces keep the date on one line
                  String expiryDate = dateFormatter.format(parser.parse(pointsExpirationDate)).replace(' ', '\u00a0');
                  RemoteConfigReader remoteConfig = presenter.remoteConfig;
                  ConfigModel expiryConfig = remoteConfig.getServerConfig().localConfig.model;
                  String expiryUrl;
                  Rewards expiryRewards;
                  String expiryPath;
                  // The link is the base URL with the configured path appended directly. When
                  // config, rewards or path is missing, the notice still shows, with an empty
                  // link.
                  if (expiryConfig != null && (expiryRewards = expiryConfig.getRewards()) != null && (expiryPath = expiryRewards.getTermsAndConditionsPointsUrl()) != null) {
                     expiryUrl = remoteConfig.getBaseUrl() + expiryPath;
                  } else {
                     expiryUrl = "";
                  }
                  view.showPointsExpiry(expiryDate, expiryUrl);
               }
            }
            String pointsName = presenter.pointsRepository.getName();
            PointsMetadataResponse externalMetadata = (PointsMetadataResponse) presenter.pointsRepository.getObject();
            // A missing metadata object counts as not external, so the rewards list is loaded.
            if (externalMetadata == null ? false : externalMetadata.getExternal()) {
               String authUrl = points.getAuthUrl();
               view.showExternalPoints(true, authUrl, pointsName);
               PointsMetadataResponse descriptionMetadata = (PointsMetadataResponse) presenter.pointsRepository.getObject();
               if (descriptionMetadata != null) {
                  String metadataDescription = descriptionMetadata.getDescription();
                  if (metadataDescription != null) {
                     description = metadataDescription;
                  }
               }
               // Still called, with an empty string, when there is no description.
               view.setPointsDescription(description);
               // The auth URL opens only when the view asks for it, after the external section and
               // description have been set.
               if (view.shouldOpenAuthUrl()) {
                  view.openAuthUrl(authUrl, pointsName);
               }
            } else {
               RewardsPresenter.RewardsView presenterView = (RewardsPresenter.RewardsView) presenter.view;
               if (presenterView != null) {
                  presenterView.showLoading(true);
               }
               LorriroService repository = presenter.rewardsRepository;
               // Kind 1 receives the split featured and other rewards; kind 2 receives any error
               // from the chain.
               ConsumerSingleObserver observer = new ConsumerSingleObserver<>(new RewardsResultHandler(presenter, 1), new RewardsResultHandler(presenter, 2));
               // The rewards in stock, cheapest first, split into the featured ones and the others.
               repository.api.getRewards()
                     .map(MappingFunction.REWARD_LIST)
                     .onErrorResumeNext(new ErrorMappingFunction(repository, 13))
                     .subscribeOn(presenter.ioScheduler).observeOn(presenter.uiScheduler)
                     .toObservable()
                     .flatMapIterable(MapperFunction.rewardItemsMapper)
                     .filter(item -> ((RewardItem) item).getStockAvailable())
                     .toList()
                     .map(MappingFunction.SORTED_REWARDS)
                     .map(MapperFunction.featuredRewardsMapper)
                     .subscribe(observer);
               // Hands the observer to the presenter's subscription tracking; by this point the
               // chain is already subscribed.
               presenter.addSubscription(observer);
               // The external section is hidden right after the load starts, without waiting for
               // the rewards to arrive.
               view.showExternalPoints(false, null, pointsName);
            }
            return;
         }
      }
   }

   public RewardsCallback(RewardsPresenter.RewardsView view, RewardsPresenter presenter) {
      this.kind = 0;
      this.view = view;
      this.presenter = presenter;
   }

   /**
    * Lets the caller choose kind: 1 gives the toggle, and any value other than 0 or 1 gives the
    * points branch.
    */
   public RewardsCallback(RewardsPresenter presenter, RewardsPresenter.RewardsView view, int kind) {
      this.kind = kind;
      this.presenter = presenter;
      this.view = view;
   }
}
