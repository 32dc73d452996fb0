/*
 * Turns any emitted value into a retry request on the owning adapter's retry-click stream. The
 * value itself is ignored, and only kind decides which RetryLoad is sent.
 */
package app.dispatch2;

import io.reactivex.functions.Consumer;
import com.lorriro.feature.challenge.detail.leaderboard.RetryLoad;

public final class RetryLoadConsumer implements Consumer {
    public final LeaderboardAdapter owner;
	// Kind 2 retries loading at the top, any other kind at the bottom.
	public final int kind;

    public RetryLoadConsumer(int kind, LeaderboardAdapter owner) {
	    this.kind = kind;
	    this.owner = owner;
    }

    @Override public final void accept(Object o) {
	                                                                              int kind = this.kind;
	                                                                              LeaderboardAdapter owner = this.owner;

	                // For example, kind 2 sends TOP, while kind 0 or kind 5 sends BOTTOM.
	                owner.getRetryClicks().onNext(kind == 2 ? RetryLoad.TOP : RetryLoad.BOTTOM);
	                                                              }
}
