/*
 * List adapter for timeline entries that routes each row to a delegate. A ChannelTimelineDelegate
 * and a ChallengeAdapterDelegate are registered in that order, and FallbackDelegate takes every
 * entry that neither of them accepts.
 */
package app.timeline

import com.lorriro.feature.home.timeline.delegates.ChallengeAdapterDelegate
import com.lorriro.rest.model.timeline.DefaultTimelineEntry
import app.timeline4.ChannelTimelineDelegate
import app.timeline4.FallbackDelegate
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter as d_2

class TimelineAdapter : d_2<List<DefaultTimelineEntry>>() {

    val loadingDelegate = ChannelTimelineDelegate(true)
    val challengeDelegate = ChallengeAdapterDelegate(true)

    init {
        // The manager gives each delegate the next free view type, so the order of registration
        // sets their view type numbers.
        delegatesManager.addDelegate(loadingDelegate)
        delegatesManager.addDelegate(challengeDelegate)

        delegatesManager.fallbackDelegate = FallbackDelegate()
    }
}
