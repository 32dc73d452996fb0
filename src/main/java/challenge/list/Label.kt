/*
 * Pairs a title with an icon, which is held as an Int.
 */
package challenge.list

data class Label(val title: String, val icon: Int)
