package app.timeline

import com.lorriro.feature.home.timeline.delegates.ChallengeAdapterDelegate
import com.lorriro.rest.model.timeline.DefaultTimelineEntry
import app.timeline4.ChannelTimelineDelegate
import app.timeline4.FallbackDelegate
import jb.d_2

class TimelineAdapter : d_2<List<DefaultTimelineEntry>>() {

    /**
     * Kept public so callers reach the same instances that init passes to c.
     */
    val loadingDelegate = ChannelTimelineDelegate(true)
    val challengeDelegate = ChallengeAdapterDelegate(true)

    init {
        c.a(loadingDelegate)
        c.a(challengeDelegate)

        c.b = FallbackDelegate()
    }
}
