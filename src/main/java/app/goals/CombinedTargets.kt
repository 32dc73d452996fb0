/*
 * Pairs the current target widgets with potential target categories.
 */
package app.goals

import com.lorriro.storage.model.Widget

data class CombinedTargets(
        @JvmField val currentTarget: List<Widget>,
        @JvmField val potentialTargets: List<PotentialTargetCategory>)
