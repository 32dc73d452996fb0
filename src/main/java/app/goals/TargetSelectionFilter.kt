/*
 * Adapter contract telling TargetDividerDecoration which positions get dividers.
 */
package app.goals

interface TargetSelectionFilter {

    fun isSelectable(position: Int): Boolean
}
