/*
 * Shows competitions as wide cards, using separate layouts and view-holder types for joined and
 * unjoined competitions, with a divider under the last joined card. Binding fills the title,
 * countdown text, banner and an individual or team label. The bound competition is kept in the
 * item view's tag, which the click listener reads to publish join clicks to subscribers of
 * joinClicks.
 */
package app.challenge.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.cards.decor.CardViewHolder
import app.cards.decor.ItemDividerFilter
import app.cards.decor.Label
import app.competition.CompetitionCountdownFormatter
import app.di.AppComponentImpl
import app.util.hide
import app.util.setVisibleOrGone
import app.util.show
import com.allianz.wellness.R
import com.lorriro.LorriroApp
import com.lorriro.feature.card.CardRatio
import com.lorriro.feature.card.TextSize
import com.lorriro.rest.model.challenges.ChallengeType
import com.lorriro.rest.model.challenges.Competition
import io.reactivex.subjects.PublishSubject

/**
 * Adapter for the competition list
 */
class CompetitionListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ItemDividerFilter {
    /**
     * CompetitionDiffCallback reads this as the old list, so replace it only after the diff is
     * calculated.
     */
    var competitions: List<Competition> = arrayListOf()
    lateinit var startEndDateFormatter: CompetitionCountdownFormatter

    init {
        // Taken from the application component at construction, which requires that component to
        // be an AppComponentImpl.
        startEndDateFormatter = (LorriroApp.instance.component as AppComponentImpl).competitionCountdownFormatter()
    }

    /**
     * Emits the tapped competition with no replay, so subscribers only see clicks made after they
     * subscribe.
     */
    val joinClicks: PublishSubject<Competition> = PublishSubject.create<Competition>()

    /**
     * The count is redone on every call. With three joined competitions, position 2 gets the
     * divider; with none, the target is -1 and no position matches. This marks the joined/unjoined
     * boundary only when joined competitions come first in the list.
     */
    override fun shouldDivide(adapterPosition: Int): Boolean {
        val numJoinedCompetitions = competitions.count { it.isJoined }
        // Divider only below the last joined competition
        return adapterPosition == numJoinedCompetitions - 1
    }

    override fun getItemCount(): Int = competitions.size

    /**
     * Type 0 is joined and 1 is unjoined; onCreateViewHolder accepts only these two.
     */
    override fun getItemViewType(position: Int): Int = if (competitions[position].isJoined) 0 else 1

    /**
     * The click listener is attached once per holder and reads the tag at click time, so a
     * recycled view reports whichever competition onBindViewHolder set last.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View
        val viewHolder: RecyclerView.ViewHolder

        when (viewType) {
            0 -> {
                val inflater = LayoutInflater.from(parent.context)
                view = inflater.inflate(R.layout.item_cardviewholder_challenge_joined, parent, false)
                // Only the itemView of the built CardViewHolder is passed on to the subclass.
                viewHolder = JoinedViewHolder(CardViewHolder.createFromView(view, CardRatio.WIDE, TextSize.TITLE, true))
            }
            1 -> {
                val inflater = LayoutInflater.from(parent.context)
                view = inflater.inflate(R.layout.item_cardviewholder_challenge_unjoined, parent, false)
                viewHolder = UnjoinedViewHolder(CardViewHolder.createFromView(view, CardRatio.WIDE, TextSize.TITLE, true))
            }
            else -> throw IllegalStateException("View type not supported")
        }

        // Attach the click listener to the entire itemView
        viewHolder.itemView.setOnClickListener { joinClicks.onNext(it.tag as Competition) } // DispatchingClickListener kind 1
        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Bind generic information
        val competition: Competition = competitions[position]
        // Both holder types extend CardViewHolder, so this cast holds for every view type created
        // here.
        var holder = holder as CardViewHolder


        var label: Label
        // Any type other than INDIVIDUAL gets the team label.
        if (competition.type == ChallengeType.INDIVIDUAL) {
            label = Label(holder.itemView.resources.getString(R.string.challenge_list_label_individual),
                R.drawable.ic_challenge_individual)
        } else {
            label = Label(holder.itemView.resources.getString(R.string.challenge_list_label_team),
                R.drawable.ic_challenge_team)
        }
        val text = startEndDateFormatter.formatCountdown(competition.startDateTime, competition.endDateTime)

        holder.bind(competition.name, text, competition.bannerImage, label)
        holder.subTitleView.setCompoundDrawablesWithIntrinsicBounds(
            ContextCompat.getDrawable(holder.itemView.context, R.drawable.ic_challenge_list_clock), null, null, null)
        holder.itemView.tag = competition


        // Bind custom views
        if (holder is JoinedViewHolder) {
            holder.apply {
                val position = competition.progressLabel
                val isActive = competition.isActive
                val challengeListPosition: TextView = itemView.findViewById(R.id.challengeListPosition)

                // Rank text appears only for active competitions with a non-empty progress label;
                // otherwise it is hidden so a recycled view drops stale text.
                if (!position.isNullOrEmpty() && isActive) {
                    challengeListPosition.show()
                    challengeListPosition.text = position
                } else {
                    challengeListPosition.hide()
                }
            }
        }
        if (holder is UnjoinedViewHolder) {
            val joinLabel = holder.itemView.findViewById<View>(R.id.joinLabel)
            joinLabel.setVisibleOrGone(!competition.hasEnded())
        }
    }
}
