/*
 * Pairs a list item's identifier with whether that item is expanded.
 */
package app.pelterio

data class ExpandAction(val itemIdentifier: String,
                        val isExpanded: Boolean)
