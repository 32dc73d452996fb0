/*
 * Filters items in reactive streams: kind 0 keeps potential-target categories worth showing, and
 * any other kind keeps catalogue rewards that are in stock. The two shared static instances cover
 * both uses.
 */
package app.goals;

import com.lorriro.rest.model.goals.PotentialTargetType;
import com.lorriro.rest.model.rewards.RewardItem;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Predicate;

public final class TargetAvailabilityPredicate implements Predicate {
    public static final TargetAvailabilityPredicate targetFilter = new TargetAvailabilityPredicate(0);
    public static final TargetAvailabilityPredicate rewardFilter = new TargetAvailabilityPredicate(1);
    public final int kind;

    public TargetAvailabilityPredicate(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean test(Object obj) {
        switch (kind) {
            case 0:
                PotentialTargetCategory potentialTargetCategory = (PotentialTargetCategory) obj;
                Intrinsics.checkNotNullParameter(potentialTargetCategory, "it");
                // A WIDGET target passes even with no sub-targets. Any other type passes only when
                // grouping gave it at least one child, so an empty non-widget category is dropped.
                return potentialTargetCategory.potentialTarget.getType() == PotentialTargetType.WIDGET || (!potentialTargetCategory.targetsForCategory.isEmpty());
            default:
                RewardItem catalogueReward = (RewardItem) obj;
                Intrinsics.checkNotNullParameter(catalogueReward, "it");
                return catalogueReward.getStockAvailable();
        }
    }
}
