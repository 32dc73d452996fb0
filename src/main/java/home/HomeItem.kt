/*
 * The kinds of row in the home list. Each is a singleton, so the delegates match rows by equality.
 */
package home

sealed class HomeItem {
    object CarouselItem : HomeItem()
    object RewardsItem : HomeItem()
    object StickyItem : HomeItem()
    object PelteRioItem : HomeItem()
}
