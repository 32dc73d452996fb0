package home

import app.delegates.DelegationAdapter

class HomeItemsAdapter : DelegationAdapter<List<HomeItem>>() {
    /**
     * Kept as a property so its clicks subject can be observed from outside this adapter.
     */
    val homeItems = RewardsAdapter()

    init {
        delegates.addDelegate(CarouselAdapter())
        delegates.addDelegate(StickyAdapter())
        delegates.addDelegate(homeItems)
        delegates.addDelegate(PelteRioAdapter())
    }
}
