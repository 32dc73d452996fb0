/*
 * List adapter that renders timeline entries through the delegates registered in init, with
 * FallbackDelegate set for items none of them takes. DiffUtil matches rows by id and then compares
 * their contentIdentifier.
 */
package app.timeline3

import androidx.recyclerview.widget.DiffUtil
import app.timeline4.ChannelTimelineDelegate
import app.timeline4.FallbackDelegate
import app.timeline4.HeaderDelegate
import app.ui.delegates.DelegateListAdapter
import com.lorriro.feature.home.timeline.delegates.ChallengeAdapterDelegate
import com.lorriro.feature.home.timeline.delegates.InsightAdapterDelegate
import com.lorriro.feature.home.timeline.delegates.QuizAdapterDelegate
import com.lorriro.feature.home.timeline.delegates.FactAdapterDelegate
import com.lorriro.rest.model.timeline.DefaultTimelineEntry

class TimelineAdapter : DelegateListAdapter<DefaultTimelineEntry>(DIFF_CALLBACK) {

    /**
     * These three delegates are kept as public fields, unlike the others, which are only
     * registered in init.
     */
    val loadingDelegate = ChannelTimelineDelegate()
    val challengeDelegate = ChallengeAdapterDelegate()
    val emptyStateDelegate = QuizAdapterDelegate()

    /**
     * The delegates are added in this order, and the fallback is set last.
     */
    init {
        delegates.addDelegate(HeaderDelegate())
        delegates.addDelegate(loadingDelegate)
        delegates.addDelegate(FactAdapterDelegate())
        delegates.addDelegate(InsightAdapterDelegate())
        delegates.addDelegate(challengeDelegate)
        delegates.addDelegate(emptyStateDelegate)
        delegates.fallbackDelegate = FallbackDelegate()
    }

    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<DefaultTimelineEntry>() {
            // Equal ids mark the same row, so DiffUtil moves or updates it instead of removing and
            // reinserting it.
            override fun areItemsTheSame(oldItem: DefaultTimelineEntry,
                    newItem: DefaultTimelineEntry) =
                oldItem.id == newItem.id

            // This is only asked for items with equal ids; a changed contentIdentifier makes that
            // row rebind.
            override fun areContentsTheSame(oldItem: DefaultTimelineEntry,
                    newItem: DefaultTimelineEntry) =
                oldItem.contentIdentifier == newItem.contentIdentifier
        }
    }
}
