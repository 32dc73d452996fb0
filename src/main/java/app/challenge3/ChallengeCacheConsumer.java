/*
 * Copies challenge lists from a stream into the repository's memory cache. Index 0 stores a paged
 * list of challenges under "challenges_cache", and any other index stores a history list under
 * "challenges_history_cache". Both branches skip empty results, so an empty emission never
 * replaces a list already in the cache.
 */
package app.challenge3;

import kotlin.jvm.internal.Intrinsics;
import io.reactivex.functions.Consumer;
import androidx.paging.PagedList;

import java.util.Collection;
import java.util.List;

public final class ChallengeCacheConsumer implements Consumer {
    /**
     * 0 selects the paged-challenges branch, and every other value selects the history branch.
     */
    public final int index;
    public final ChallengeRepository presenter;

    public ChallengeCacheConsumer(ChallengeRepository challengeRepository, int i) {
        this.index = i;
        this.presenter = challengeRepository;
    }

    @Override // functions.Consumer
    public final void accept(Object obj) {
        int i = this.index;
        ChallengeRepository challengeRepository = this.presenter;
        switch (i) {
            case 0:
                // The item must be a PagedList; otherwise the cast throws ClassCastException
                // before anything is cached.
                Collection challenges = (PagedList) obj;
                Intrinsics.checkNotNullParameter(challengeRepository, "this$0");
                Intrinsics.checkNotNullExpressionValue(challenges, "it");
                if (!challenges.isEmpty()) {
                    challengeRepository.memoryCache.put("challenges_cache", challenges);
                }
                return;
            default:
                Collection challengeHistory = (List) obj;
                Intrinsics.checkNotNullParameter(challengeRepository, "this$0");
                Intrinsics.checkNotNullExpressionValue(challengeHistory, "it");
                if (!challengeHistory.isEmpty()) {
                    challengeRepository.memoryCache.put("challenges_history_cache", challengeHistory);
                    return;
                }
                return;
        }
    }
}
