package app.rewards;

import app.remoteconfig.RemoteConfigReader;

import api.ErrorMappingFunction;
import api.RewardsRepository;

import com.lorriro.analytics.ManagerAnalytics;
import com.lorriro.analytics.enums.EventAction;
import com.lorriro.analytics.enums.EventCategory;
import com.lorriro.analytics.enums.EventLabel;
import com.lorriro.remoteconfig.lorriro.ConfigModel;
import com.lorriro.remoteconfig.lorriro.Rewards;
import com.lorriro.rest.model.me.PointsMetadataResponse;
import com.lorriro.rest.model.rewards.RewardItem;
import com.lorriro.rest.model.user.Points;

import app.accountsetup.RewardFunctions;

import app.timeline2.RewardMappers;

import ik.k_2;
import ik.q_2;
import ik.u_2;

import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.operators.single.SingleResumeNext;

import java.util.Objects;

import app.goals.RewardItemFunctions;

import lm.DateTimeBuilder;

import mk.Consumer;

import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.format.DateTimeParseException;
import org.threeten.bp.format.FormatStyle;

import tk.i_2;
import tk.j_2;

import logging.Logger;

import uk.g_2;

/**
 * kind 0 handles a tapped reward item, kind 1 toggles the expanded state, and any other kind
 * handles a Points result.
 */
public final class RewardsCallback implements Consumer {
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
            // The event label is the enum's string followed directly by the item title, with no
            // separator.
            String eventLabel = label + title;
            ManagerAnalytics.trackEvent(presenter.analytics, EventCategory.REWARDS, EventAction.CLICK, eventLabel, null, 8);
            return;
         }
         case 1: {
            RewardsPresenter presenter = this.presenter;
            RewardsPresenter.RewardsView view = this.view;
            // Flips the stored flag and passes the new value, so false becomes true.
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
            PointsMetadataResponse metadata = (PointsMetadataResponse) presenter.pointsRepository.getPointsMetadata();
            Integer monthlyCap;
            if (metadata == null) {
               monthlyCap = null;
            } else {
               monthlyCap = metadata.getMonthlyCap();
            }
            // Throws if the metadata or its monthly cap is missing. By then the points have
            // already been pushed to the view, but the expiry and external sections are not.
            Objects.requireNonNull(monthlyCap);
            view.showMonthlyCap(monthlyCapReached, monthlyCap, presenter.pointsRepository.getPointsName());
            ConfigModel config = presenter.remoteConfig.repository.cache.configModel;
            boolean reminderEnabled;
            Rewards rewards;
            Rewards.PointsExpiryReminder reminder;
            if (config != null && (rewards = config.rewards) != null && (reminder = rewards.pointsExpiryReminder) != null) {
               reminderEnabled = reminder.enabled;
            } else {
               reminderEnabled = false;
            }
            // Expiry is shown if the reminder is enabled or pointsExpiryEnabled is set. Missing
            // config at any level counts as disabled.
            boolean showExpiry;
            if (!reminderEnabled) {
               boolean expiryEnabled;
               Rewards configRewards;
               if (config != null && (configRewards = config.rewards) != null) {
                  expiryEnabled = configRewards.pointsExpiryEnabled;
               } else {
                  expiryEnabled = false;
               }
               showExpiry = expiryEnabled;
            } else {
               showExpiry = true;
            }
            String description = "";
            if (showExpiry) {
               String pointsExpirationDate = points.getPointsExpirationDate();
               if (pointsExpirationDate != null) {
                  // LONG is a localized style, so the wording of the date follows the device
                  // locale.
                  DateTimeFormatter dateFormatter = DateTimeFormatter.c(FormatStyle.LONG);
                  DateTimeFormatter parser = DateTimeFormatter.i;
                  Objects.requireNonNull(parser);
                  DateTimeBuilder parsedDate;
                  // A parse failure is not caught here and escapes accept. DateTimeParseException
                  // is rethrown unchanged.
                  try {
                     parsedDate = parser.f(pointsExpirationDate, null);
                     parsedDate.s(parser.d, parser.e);
                  } catch (DateTimeParseException e) {
                     throw e;
                  } catch (RuntimeException e) {
                     throw parser.a(pointsExpirationDate, e);
                  }
                  // Non-breaking spaces keep the date on one line
                  String expiryDate = dateFormatter.b(parsedDate).replace(' ', '\u00a0');
                  RemoteConfigReader remoteConfig = presenter.remoteConfig;
                  ConfigModel expiryConfig = remoteConfig.repository.cache.configModel;
                  String expiryUrl;
                  Rewards expiryRewards;
                  String expiryPath;
                  // A missing path yields an empty URL, not the bare base URL.
                  if (expiryConfig != null && (expiryRewards = expiryConfig.rewards) != null && (expiryPath = expiryRewards.pointsExpiryPath) != null) {
                     expiryUrl = remoteConfig.getBaseUrl() + expiryPath;
                  } else {
                     expiryUrl = "";
                  }
                  view.showPointsExpiry(expiryDate, expiryUrl);
               }
            }
            String pointsName = presenter.pointsRepository.getPointsName();
            // The metadata is read again here rather than reused, so each read can see a different
            // value.
            PointsMetadataResponse externalMetadata = (PointsMetadataResponse) presenter.pointsRepository.getPointsMetadata();
            // Null metadata is treated as not external.
            if (externalMetadata == null ? false : externalMetadata.getExternal()) {
               String authUrl = points.getAuthUrl();
               view.showExternalPoints(true, authUrl, pointsName);
               PointsMetadataResponse descriptionMetadata = (PointsMetadataResponse) presenter.pointsRepository.getPointsMetadata();
               if (descriptionMetadata != null) {
                  String metadataDescription = descriptionMetadata.getDescription();
                  if (metadataDescription != null) {
                     description = metadataDescription;
                  }
               }
               // The description stays empty unless the metadata provides one.
               view.setPointsDescription(description);
               if (view.shouldOpenAuthUrl()) {
                  view.openAuthUrl(authUrl, pointsName);
               }
            } else {
               // For non-external points the reward list is fetched. Success goes to
               // RewardsResultHandler kind 1 and errors to kind 2.
               RewardsPresenter.RewardsView presenterView = (RewardsPresenter.RewardsView) presenter.view;
               if (presenterView != null) {
                  presenterView.showLoading(true);
               }
               RewardsRepository repository = presenter.rewardsRepository;
               q_2 rewardsRequest = repository.service.getRewards();
               Objects.requireNonNull(rewardsRequest);
               g_2 mappedRewards = new g_2<>(rewardsRequest, RewardMappers.RESPONSE_MAPPER);
               ErrorMappingFunction errorMapping = new ErrorMappingFunction(repository, 13);
               k_2 rewardsObservable = new SingleResumeNext<>(mappedRewards, errorMapping).p(presenter.ioScheduler).l(presenter.uiScheduler).r();
               Objects.requireNonNull(rewardsObservable);
               j_2 itemsObservable = new j_2<>(rewardsObservable, RewardFunctions.ITERABLE_MAPPER);
               u_2 itemsSingle = new i_2<>(itemsObservable, RewardItemFunctions.ITEM_FUNCTION).C();
               ConsumerSingleObserver observer = new ConsumerSingleObserver<>(new RewardsResultHandler(presenter, 1), new RewardsResultHandler(presenter, 2));
               // A NullPointerException passes through unchanged. Any other Throwable is wrapped
               // in a NullPointerException "subscribeActual failed" that keeps the original as its
               // cause.
               try {
                  g_2.a_2 resultObserver = new g_2.a_2<>(observer, RewardFunctions.RESULT_MAPPER);
                  try {
                     itemsSingle.b(new g_2.a_2<>(resultObserver, RewardMappers.LIST_MAPPER));
                  } catch (NullPointerException e) {
                     throw e;
                  } catch (Throwable e) {
                     wf.e_2.j(e);
                     NullPointerException subscribeError = new NullPointerException("subscribeActual failed");
                     subscribeError.initCause(e);
                     throw subscribeError;
                  }
               } catch (NullPointerException e) {
                  throw e;
               } catch (Throwable e) {
                  wf.e_2.j(e);
                  NullPointerException subscribeError = new NullPointerException("subscribeActual failed");
                  subscribeError.initCause(e);
                  throw subscribeError;
               }
               // Registering the observer lets the presenter dispose of the pending request
               // together with its other subscriptions.
               presenter.disposables.b(observer);
               // Runs right after subscribing, before the reward list has necessarily arrived.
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
    * kind is stored as given. 0 also reaches the item-click branch, which uses this view and
    * presenter.
    */
   public RewardsCallback(RewardsPresenter presenter, RewardsPresenter.RewardsView view, int kind) {
      this.kind = kind;
      this.presenter = presenter;
      this.view = view;
   }
}
