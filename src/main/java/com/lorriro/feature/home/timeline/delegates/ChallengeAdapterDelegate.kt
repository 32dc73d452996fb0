/*
 * Renders timeline cards for the six challenge categories and turns a tap on a card into a
 * Competition event. The adapter calls isForViewType to pick this delegate, onCreateViewHolder to
 * inflate and check the challenge layout, then onBindViewHolder for each entry. Binding fills the
 * shared header with the relative time and icon, and writes a description from the round position
 * and the challenge name. Taps are mapped through CardFunction with argument 1 and pushed into
 * competitionSubject, which callers subscribe to.
 */
package com.lorriro.feature.home.timeline.delegates

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.timeline4.CardFunction
import com.allianz.wellness.R
import com.lorriro.rest.model.challenges.Competition
import com.lorriro.rest.model.timeline.Category
import com.lorriro.rest.model.timeline.DefaultTimelineEntry
import com.allianz.wellness.databinding.ItemCardviewholderTimelineChallengeBinding
import app.layouts.CreationItemBinding
import io.reactivex.subjects.PublishSubject
import app.rx.extensions.ViewClicks
import app.ui.UiUtils
import androidx.viewbinding.ViewBindings
import android.view.View
class ChallengeAdapterDelegate @JvmOverloads constructor(private val expanded: Boolean = false) : AdapterDelegate<List<DefaultTimelineEntry>>() {

  /**
   * Emits one Competition per tap on any bound challenge card; a PublishSubject is hot, so
   * subscribers receive only taps made after they subscribe.
   */
  val competitionSubject = PublishSubject.create<Competition>()

  override fun isForViewType(items: List<DefaultTimelineEntry>, position: Int): Boolean {
    val listItems = items as List<Any>
    // Matches when the entry's category equals any of the six challenge category values; a
    // position outside the list throws before any comparison is made.
    return Category.CHALLENGE_JOIN.value == (listItems[position] as DefaultTimelineEntry).category
        || Category.CHALLENGE_OVERTAKEN.value == (listItems[position] as DefaultTimelineEntry).category
        || Category.CHALLENGE_OVERTAKEN_BY.value == (listItems[position] as DefaultTimelineEntry).category
        || Category.CHALLENGE_ROUND_END.value == (listItems[position] as DefaultTimelineEntry).category
        || Category.CHALLENGE_ROUND_METRIC.value == (listItems[position] as DefaultTimelineEntry).category
        || Category.CHALLENGE_ROUND_SUMMARY.value == (listItems[position] as DefaultTimelineEntry).category
  }

  override fun onBindViewHolder(items: List<DefaultTimelineEntry>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
    val listItems = items as List<Any>
    val timelineEntryBase = listItems[position] as DefaultTimelineEntry

    // The click stream captures the entry bound at this position, so a tap emits the value derived
    // from that entry. A result that is not a Competition fails the cast inside map, and the error
    // is passed on to the subject.
    ViewClicks.create(holder.itemView)
        .map { CardFunction(timelineEntryBase, 1).apply(it) as Competition }
        .subscribe(competitionSubject)

    val viewHolder = holder as ChallengeCardViewHolder
    // Shows the display date relative to now at minute resolution, so an entry 90 minutes old
    // reads as about an hour ago rather than as a clock time.
    viewHolder.headerBinding.creationTimeText.text = DateUtils.getRelativeTimeSpanString(
        timelineEntryBase.dateDisplayed.toInstant().toEpochMilli(),
        System.currentTimeMillis(),
        DateUtils.MINUTE_IN_MILLIS
    ).toString()

    viewHolder.headerBinding.iconView.setImageResource(R.drawable.ic_timeline_challenge_img)

    val roundScore = timelineEntryBase.challengeData.roundScore
    val resources = viewHolder.binding.root.resources
    // For position -3 the text starts as "-3" and the suffix is chosen for 3; for position 12 it
    // is "12" followed by the suffix for 12.
    var roundPosition = roundScore.position.toInt()
    val roundPositionText = StringBuilder()
    roundPositionText.append(roundPosition)
    // The suffix follows the absolute position; appendOrdinalSuffix reads its last two digits
    if (roundPosition < 0) {
      roundPosition *= -1
    }
    UiUtils.appendOrdinalSuffix(resources, roundPosition, roundPositionText)

    // The format string receives the ordinal position text as its first argument and the challenge
    // name as its second.
    viewHolder.binding.descriptionView.text = viewHolder.itemView.context.getString(R.string.timeline_card_challenge_end_description,
        roundPositionText.toString(),
        timelineEntryBase.challengeData.challenge.name
    )

    viewHolder.binding.descriptionView.setMaxLines(if (viewHolder.expanded) 3 else Int.MAX_VALUE)
    // When expanded, the card root stretches to its parent's height; otherwise it sizes to its
    // content.
    viewHolder.binding.root.layoutParams.height = if (viewHolder.expanded) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
  }

  override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
    // The parent supplies layout parameters, but the view is not attached, because RecyclerView
    // attaches holders itself.
    val cardView = LayoutInflater.from(parent.context).inflate(R.layout.item_cardviewholder_timeline_challenge, parent, false)
    // Tracks the view being looked up so a missing one can be reported by name
    var missingId = R.id.cardViewConstraint
    // Checks three required children in order: the constraint layout, the description and the
    // title. The first absent child stops the chain, and its id is the one named in the exception
    // below.
    val cardViewConstraint = ViewBindings.findChildViewById<View>(cardView, R.id.cardViewConstraint) as ConstraintLayout?
    if (cardViewConstraint != null) {
      missingId = R.id.descriptionView
      val descriptionView = ViewBindings.findChildViewById<View>(cardView, R.id.descriptionView) as TextView?
      if (descriptionView != null) {
        missingId = R.id.titleView
        val titleView = ViewBindings.findChildViewById<View>(cardView, R.id.titleView) as TextView?
        if (titleView != null) {
          return ChallengeCardViewHolder(
              ItemCardviewholderTimelineChallengeBinding.bind(cardView),
              expanded
          )
        }
      }
    }
    // Turns the numeric id into its resource name, so the crash message names the view that is
    // missing rather than a bare number.
    val resourceName = cardView.resources.getResourceName(missingId)
    throw NullPointerException("Missing required view with ID: " + resourceName)
  }

  /**
   * Declared inner, so each holder keeps a reference to the delegate that created it.
   */
  inner class ChallengeCardViewHolder internal constructor(val binding: ItemCardviewholderTimelineChallengeBinding, val expanded: Boolean)
    : RecyclerView.ViewHolder(binding.root) {

    /**
     * Binds the header views inside the card root on first access; that binding is reused for
     * every later bind of this holder.
     */
    val headerBinding: CreationItemBinding by lazy { CreationItemBinding.bind(binding.root) }
  }
}
