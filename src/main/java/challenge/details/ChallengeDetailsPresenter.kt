/*
 * Holds nullable DataformatsInfo and TrackersInfo for a presenter bound to its nested view
 * contract. The class adds no behaviour of its own beyond what BasePresenter provides.
 */
package challenge.details

import app.mvp.BasePresenter
import com.lorriro.rest.model.Image
import com.lorriro.rest.model.data.dataformats.DataformatsInfo
import com.lorriro.rest.model.trackers.TrackersInfo
import org.threeten.bp.ZonedDateTime

class ChallengeDetailsPresenter(val dataformatsInfo: DataformatsInfo?, val trackersInfo: TrackersInfo?) : BasePresenter<ChallengeDetailsPresenter.ChallengeDetailsView>() {

    interface ChallengeDetailsView {
        fun setParticipantCount(count: Int)
        fun setChallengeDescription(description: String)
        fun setImage(url: List<Image>?)
        fun setTrackerName(name: String)
        /**
         * The icon and challenge type names are nullable, unlike the tracker name, so
         * implementations must handle null here and in setDates.
         */
        fun setTrackerIcon(name: String?)
        fun setDates(startTime: ZonedDateTime?, endTime: ZonedDateTime?)
        fun setChallengeType(name: String?)
        fun setHighlighted(state: Boolean)
        fun dismiss()
    }
}
