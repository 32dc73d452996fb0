package app.rewards;

import api.LorriroService;
import app.mvp.BasePresenter;
import app.remoteconfig.RemoteConfigReader;
import app.storage.RewardPointsRepository;

import com.lorriro.analytics.ManagerAnalytics;
import com.lorriro.rest.model.rewards.RewardItem;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

import java.util.List;

import rewards.RewardPreferences;

/**
 * The rewards list: the user's points (with the points metadata that RewardPreferences keeps), then
 * the rewards in stock, split into featured ones and the others. RewardsCallback and
 * RewardsResultHandler do the work of each step.
 */
public class RewardsPresenter extends BasePresenter<RewardsPresenter.RewardsView> {
    public final ManagerAnalytics analytics;
    public final RewardPreferences pointsRepository;
    public final RewardPointsRepository pointsSource;
    public final LorriroService rewardsRepository;
    public final RemoteConfigReader remoteConfig;
    public final Scheduler ioScheduler;
    public final Scheduler uiScheduler;
    /** Whether the points header is expanded; a header tap flips it. */
    public boolean expanded;

    public RewardsPresenter(ManagerAnalytics analytics, RewardPreferences pointsRepository, RewardPointsRepository pointsSource,
                            LorriroService rewardsRepository, RemoteConfigReader remoteConfig, Scheduler ioScheduler, Scheduler uiScheduler) {
        this.analytics = analytics;
        this.pointsRepository = pointsRepository;
        this.pointsSource = pointsSource;
        this.rewardsRepository = rewardsRepository;
        this.remoteConfig = remoteConfig;
        this.ioScheduler = ioScheduler;
        this.uiScheduler = uiScheduler;
    }

    /** The points (the stored ones first, then the server's), each followed by the rewards. */
    public void loadRewards(RewardsView view) {
        addSubscription(pointsSource.observePoints().observeOn(uiScheduler)
                .subscribe(new RewardsCallback(this, view, 2), new RewardsResultHandler(this, 2)));
    }

    /** A tapped reward opens its detail, a header tap expands it, a refresh loads again. */
    public void observe(RewardsView view, Observable<RewardItem> rewardClicks, Observable<Object> headerClicks, Observable<Object> refreshes) {
        addSubscription(rewardClicks.subscribe(new RewardsCallback(view, this)));
        addSubscription(headerClicks.subscribe(new RewardsCallback(this, view, 1)));
        addSubscription(refreshes.subscribe(new RewardsResultHandler(this, 0)));
    }

    public interface RewardsView {
        void showRewardDetails(RewardItem item);

        void setExpanded(boolean expanded);

        void setPoints(int points);

        void updatePointsBalance(int points);

        void showMonthlyCap(boolean monthlyCapReached, Integer monthlyCap, String pointsName);

        void showPointsExpiry(String expiryDate, String expiryUrl);

        void showExternalPoints(boolean external, String authUrl, String pointsName);

        void setPointsDescription(String description);

        boolean shouldOpenAuthUrl();

        void openAuthUrl(String authUrl, String pointsName);

        void showLoading(boolean loading);

        void showRewards(FeaturedMoreRewardItems items);

        void setRewardsVisible(boolean visible);

        void setEmptyStateVisible(boolean visible);

        void setErrorVisible(boolean visible);

        void showError(String message);

        void close();
    }

    /** The rewards in stock: the featured ones and the others, each cheapest first. */
    public static final class FeaturedMoreRewardItems {
        public final List<RewardItem> featured;
        public final List<RewardItem> more;

        public FeaturedMoreRewardItems(List<RewardItem> featured, List<RewardItem> more) {
            this.featured = featured;
            this.more = more;
        }

        @Override
        public String toString() {
            return "FeaturedMoreRewardItems(featured=" + featured + ", more=" + more + ")";
        }
    }
}
