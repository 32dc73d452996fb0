/*
 * Turns a pull-to-refresh gesture into a reload for whichever screen built the listener. Each
 * constructor stores its screen together with a fixed kind from 0 to 8, and onRefresh casts the
 * stored target back to that type. Kinds 1 to 6 reload by emitting a new Object into the screen's
 * subject, so whatever subscribes to it reacts. The wall, the plans screen and the comment screen
 * instead call a load method directly.
 */
package app.challenge.wall;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorriro.feature.challenge.detail.teamwall.WallView;
import com.lorriro.feature.challenge.list.OldChallengeListFragment;
import com.lorriro.feature.home.timeline.FullTimelineFragment;
import com.lorriro.feature.target.TargetFragment;
import com.lorriro.ui.discover.ArticlesByTopicFragment;
import com.lorriro.ui.discover.DiscoverFragment;
import com.lorriro.ui.me.rewards.list.RewardListActivity;
import com.lorriro.ui.plans.PlansMainFragment;
import com.lorriro.ui.calleno.activities.CommentViewActivity;

/**
 * Pull-to-refresh listener shared by several screens; kind selects the screen.
 */
public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * The casts in onRefresh hold only because each constructor pairs one kind with one target
     * type. Both fields are final, so that pairing cannot change later.
     */
    public final int kind;
    public final Object target;

    public RefreshListener(WallView wallView) {
        this.kind = 0;
        this.target = wallView;
    }

    public RefreshListener(OldChallengeListFragment oldChallengeListFragment) {
        this.kind = 1;
        this.target = oldChallengeListFragment;
    }

    public RefreshListener(FullTimelineFragment fullTimelineFragment) {
        this.kind = 2;
        this.target = fullTimelineFragment;
    }

    public RefreshListener(TargetFragment targetFragment) {
        this.kind = 3;
        this.target = targetFragment;
    }

    public RefreshListener(ArticlesByTopicFragment articlesByTopicFragment) {
        this.kind = 4;
        this.target = articlesByTopicFragment;
    }

    public RefreshListener(DiscoverFragment discoverFragment) {
        this.kind = 5;
        this.target = discoverFragment;
    }

    public RefreshListener(RewardListActivity rewardListActivity) {
        this.kind = 6;
        this.target = rewardListActivity;
    }

    public RefreshListener(PlansMainFragment plansMainFragment) {
        this.kind = 7;
        this.target = plansMainFragment;
    }

    public RefreshListener(CommentViewActivity commentViewActivity) {
        this.kind = 8;
        this.target = commentViewActivity;
    }

    @Override
    public final void onRefresh() {
        switch (kind) {
            case 0:
                ((WallView) target).getPresenter().loadPosts(null);
                return;
            case 1:
                ((OldChallengeListFragment) target).reloadSubject.onNext(new Object());
                return;
            case 2:
                ((FullTimelineFragment) target).refreshSignal.onNext(new Object());
                return;
            case 3:
                ((TargetFragment) target).refreshSignal.onNext(new Object());
                return;
            case 4:
                ((ArticlesByTopicFragment) target).refreshSignal.onNext(new Object());
                return;
            case 5:
                ((DiscoverFragment) target).refreshSignal.onNext(new Object());
                return;
            case 6:
                ((RewardListActivity) target).refreshSignal.onNext(new Object());
                return;
            case 7:
                ((PlansMainFragment) target).loadContent();
                return;
            // Kinds 0 to 7 are all matched above, so only the CommentViewActivity constructor
            // yields a kind that reaches here.
            default:
                ((CommentViewActivity) target).presenter.reload();
                return;
        }
    }
}
