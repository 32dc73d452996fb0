/*
 * Renders timeline cards whose category is INSIGHT, with no tap handling. The adapter picks this
 * delegate through isForViewType and builds the holder in onCreateViewHolder after checking that
 * the layout contains its constraint layout, description and title views. onBindViewHolder fills
 * the header with the time relative to now and the insight icon, then shows the headline and
 * message from the entry's insight data.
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
import com.allianz.wellness.R
import com.lorriro.rest.model.timeline.Category
import com.lorriro.rest.model.timeline.DefaultTimelineEntry
import com.allianz.wellness.databinding.ItemCardviewholderTimelineInsightBinding
import app.layouts.CreationItemBinding
import androidx.viewbinding.ViewBindings
import android.view.View
class InsightAdapterDelegate : AdapterDelegate<List<DefaultTimelineEntry>>() {

  override fun isForViewType(items: List<DefaultTimelineEntry>, position: Int): Boolean {
    val listItems = items as List<Any>
    // Only the INSIGHT category matches; an index outside the list throws before the comparison is
    // made.
    return Category.INSIGHT.value == (listItems[position] as DefaultTimelineEntry).category
  }

  override fun onBindViewHolder(items: List<DefaultTimelineEntry>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
    val listItems = items as List<Any>
    val timelineEntryBase = listItems[position] as DefaultTimelineEntry

    val viewHolder = holder as InsightCardViewHolder
    // The relative time is set as a CharSequence at minute resolution, so an entry from five
    // minutes ago reads in minutes rather than as a date.
    viewHolder.headerBinding.creationTimeText.text = DateUtils.getRelativeTimeSpanString(
        timelineEntryBase.dateDisplayed.toInstant().toEpochMilli(),
        System.currentTimeMillis(),
        DateUtils.MINUTE_IN_MILLIS
    )
    viewHolder.headerBinding.iconView.setImageResource(R.drawable.ic_timeline_insight_img)
    // Unlike the fact card, the title comes from the entry's headline rather than from a fixed
    // resource.
    viewHolder.binding.titleView.text = timelineEntryBase.insightData.headLine
    viewHolder.binding.descriptionView.text = timelineEntryBase.insightData.message
  }

  override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
    val cardView = LayoutInflater.from(parent.context).inflate(R.layout.item_cardviewholder_timeline_insight, parent, false)
    // Tracks the view being looked up so a missing one can be reported by name
    var missingId = R.id.cardViewConstraint
    // The children are checked in the order constraint layout, description, title; missingId names
    // the first one that is absent.
    val cardViewConstraint = ViewBindings.findChildViewById<View>(cardView, R.id.cardViewConstraint) as ConstraintLayout?
    if (cardViewConstraint != null) {
      missingId = R.id.descriptionView
      val descriptionView = ViewBindings.findChildViewById<View>(cardView, R.id.descriptionView) as TextView?
      if (descriptionView != null) {
        missingId = R.id.titleView
        val titleView = ViewBindings.findChildViewById<View>(cardView, R.id.titleView) as TextView?
        if (titleView != null) {
          return InsightCardViewHolder(
              ItemCardviewholderTimelineInsightBinding.bind(cardView)
          )
        }
      }
    }
    // The numeric id is converted to its resource name so the exception identifies the missing
    // view.
    val resourceName = cardView.resources.getResourceName(missingId)
    throw NullPointerException("Missing required view with ID: " + resourceName)
  }

  inner class InsightCardViewHolder internal constructor(val binding: ItemCardviewholderTimelineInsightBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * The header binding is made on first use from the card root and then reused on every rebind.
     */
    val headerBinding: CreationItemBinding by lazy { CreationItemBinding.bind(binding.root) }
  }
}
