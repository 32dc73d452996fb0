package app.goals

import com.lorriro.storage.model.Widget

/**
 * Current target widgets together with potential targets grouped by category.
 */
data class CombinedTargets(
        val currentTarget: List<Widget>,
        val potentialTargets: List<PotentialTargetCategory>)
