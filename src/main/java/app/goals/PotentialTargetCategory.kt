/*
 * Groups a potential target with the targets under its category.
 */
package app.goals

import com.lorriro.rest.model.goals.PotentialTarget

data class PotentialTargetCategory(
        @JvmField val potentialTarget: PotentialTarget,
        @JvmField val targetsForCategory: List<PotentialTarget>)
