/*
 * Shows a paged list of challenges and binds each item with a countdown text from
 * CompetitionCountdownFormatter and a click callback. The view type comes from whether each
 * challenge is joined or ended. It fixes the holder's joined flag at creation, and binding uses
 * that flag to show or hide the join label. DiffUtil compares challenges by id for identity and by
 * equality for content.
 */
package challenge

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.competition.CompetitionCountdownFormatter
import app.util.setVisibleOrGone
import com.lorriro.rest.model.enterprise.challenge.Challenge
import com.allianz.wellness.databinding.ItemChallengeBinding as ItemCreatePostAddAttachmentBinding
import androidx.paging.PagedListAdapter as j_2

class ChallengeAdapter(
    val dateFormatter: CompetitionCountdownFormatter,
    val onClick: (Challenge) -> Unit
) : j_2<Challenge, ChallengeAdapter.ChallengeViewHolder>(DIFF_CALLBACK) {
    override fun getItemViewType(position: Int): Int {
        // Joined and ended challenges share one type, so an ended challenge the user never joined
        // is laid out like a joined one.
        return if (getItem(position)!!.isJoined() || getItem(position)!!.hasEnded()) VIEW_TYPE_JOINED
        else VIEW_TYPE_NOT_JOINED
    }

    override fun onBindViewHolder(holder: ChallengeViewHolder, position: Int) {
        getItem(position)?.let { challenge ->
            val startMillis = challenge.startDateTime
            val endMillis = challenge.endDateTime
            val date = dateFormatter.formatCountdown(startMillis, endMillis)
            holder.binding.challengeView.bindChallenge(challenge, date)
            with(holder.binding.challengeView.binding.joinLabel) {
                // The label is visible only for holders created as VIEW_TYPE_NOT_JOINED, which set
                // joined to true. It stays right on recycling because RecyclerView reuses holders
                // only within their view type.
                setVisibleOrGone(holder.joined)
            }
            // A new listener replaces the old one on every bind, so a recycled row calls back with
            // its current challenge.
            holder.binding.root.setOnClickListener { onClick(challenge) }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChallengeViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = ItemCreatePostAddAttachmentBinding.inflate(
            layoutInflater,
            parent,
            false
        )
        return when (viewType) {
            VIEW_TYPE_NOT_JOINED -> {
                ChallengeViewHolder(binding, true)
            }
            VIEW_TYPE_JOINED -> {
                ChallengeViewHolder(binding, false)
            }
            else -> throw IllegalStateException("View type not supported")
        }
    }

    inner class ChallengeViewHolder(
        val binding: ItemCreatePostAddAttachmentBinding,
        val joined: Boolean
    ) : RecyclerView.ViewHolder(binding.root)

    companion object {
        private const val VIEW_TYPE_NOT_JOINED = 0
        private const val VIEW_TYPE_JOINED = 1

        // Diff util to help to notify if challenges are the same
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Challenge>() {
            override fun areContentsTheSame(oldItem: Challenge, newItem: Challenge) =
                oldItem == newItem

            override fun areItemsTheSame(oldItem: Challenge, newItem: Challenge) =
                oldItem.id == newItem.id
        }
    }
}
