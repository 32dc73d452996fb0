/*
 * Writes per-challenge data into the repository's memory cache. Index 0 stores a single Challenge
 * keyed by the bare challenge id. Any other index stores a non-empty leaderboard page under
 * "leaderboard_cache_" followed by the id. The prefix keeps the two entries for one challenge
 * apart: id "42" gives the keys "42" and "leaderboard_cache_42".
 */
package app.challenge3;

import kotlin.jvm.internal.Intrinsics;
import com.lorriro.rest.model.enterprise.challenge.Challenge;
import io.reactivex.functions.Consumer;
import androidx.paging.PagedList;

import java.util.Collection;

public final class ChallengeLeaderboardCacheConsumer implements Consumer {
    public final int index;
    public final String challengeId;
    public final ChallengeRepository presenter;

    public ChallengeLeaderboardCacheConsumer(ChallengeRepository challengeRepository, String str, int i) {
        this.index = i;
        this.presenter = challengeRepository;
        this.challengeId = str;
    }

    @Override // functions.Consumer
    public final void accept(Object obj) {
        int i = this.index;
        ChallengeRepository challengeRepository = this.presenter;
        String str = this.challengeId;
        switch (i) {
            case 0:
                Challenge challenge = (Challenge) obj;
                Intrinsics.checkNotNullParameter(challengeRepository, "this$0");
                Intrinsics.checkNotNullParameter(str, "$challengeId");
                // Unlike the leaderboard branch, this one has no emptiness check, so each emitted
                // Challenge overwrites the entry stored under the id.
                challengeRepository.memoryCache.put(str, challenge);
                return;
            default:
                Collection challenges = (PagedList) obj;
                Intrinsics.checkNotNullParameter(challengeRepository, "this$0");
                Intrinsics.checkNotNullParameter(str, "$challengeId");
                Intrinsics.checkNotNullExpressionValue(challenges, "it");
                if (!challenges.isEmpty()) {
                    challengeRepository.memoryCache.put("leaderboard_cache_" + str, challenges);
                    return;
                }
                return;
        }
    }
}
