/*
 * Home list adapter that routes each HomeItem to the delegate claiming it. The rewards delegate is
 * kept in homeItems so callers can reach its click stream.
 */
package home

import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter as DelegationAdapter

class HomeItemsAdapter : DelegationAdapter<List<HomeItem>>() {
    val homeItems = RewardsAdapter()

    init {
        delegatesManager.addDelegate(CarouselAdapter())
        delegatesManager.addDelegate(StickyAdapter())
        delegatesManager.addDelegate(homeItems)
        delegatesManager.addDelegate(PelteRioAdapter())
    }
}
