/*
 * Renders timeline cards whose category is FACT, with no tap handling. isForViewType selects the
 * entry, and onCreateViewHolder inflates the fact layout after checking that its three required
 * children exist. onBindViewHolder then sets the header icon, a fixed title string and the entry's
 * insight message as the description. The header's creation time text is not set here.
 */
package com.lorriro.feature.home.timeline.delegates

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.allianz.wellness.R
import com.lorriro.rest.model.timeline.Category
import com.lorriro.rest.model.timeline.DefaultTimelineEntry
import com.allianz.wellness.databinding.ItemCardviewholderTimelineFactBinding
import app.layouts.CreationItemBinding
import androidx.viewbinding.ViewBindings
import android.view.View
class FactAdapterDelegate : AdapterDelegate<List<DefaultTimelineEntry>>() {

  override fun isForViewType(items: List<DefaultTimelineEntry>, position: Int): Boolean {
    val listItems = items as List<Any>
    // Only the FACT category matches; the element is cast back to DefaultTimelineEntry from the
    // untyped list view.
    return Category.FACT.value == (listItems[position] as DefaultTimelineEntry).category
  }

  override fun onBindViewHolder(items: List<DefaultTimelineEntry>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
    val listItems = items as List<Any>
    val timelineEntryBase = listItems[position] as DefaultTimelineEntry

    val viewHolder = holder as FactCardViewHolder

    viewHolder.headerBinding.iconView.setImageResource(R.drawable.ic_timeline_fact_img)
    // The title comes from a string resource, so it is the same on every fact card regardless of
    // the entry.
    viewHolder.binding.titleView.text = viewHolder.itemView.context.getString(R.string.timeline_card_fact_title)
    // Facts reuse the entry's insightData and show only its message, not its headline.
    viewHolder.binding.descriptionView.text = timelineEntryBase.insightData.message
  }

  override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
    val cardView = LayoutInflater.from(parent.context).inflate(R.layout.item_cardviewholder_timeline_fact, parent, false)
    // Tracks the view being looked up so a missing one can be reported by name
    var missingId = R.id.cardViewConstraint
    // The first missing view among constraint layout, description and title decides which id the
    // exception below reports.
    val cardViewConstraint = ViewBindings.findChildViewById<View>(cardView, R.id.cardViewConstraint) as ConstraintLayout?
    if (cardViewConstraint != null) {
      missingId = R.id.descriptionView
      val descriptionView = ViewBindings.findChildViewById<View>(cardView, R.id.descriptionView) as TextView?
      if (descriptionView != null) {
        missingId = R.id.titleView
        val titleView = ViewBindings.findChildViewById<View>(cardView, R.id.titleView) as TextView?
        if (titleView != null) {
          return FactCardViewHolder(
              ItemCardviewholderTimelineFactBinding.bind(cardView)
          )
        }
      }
    }
    // The resource name, rather than the raw integer id, goes into the crash message.
    val resourceName = cardView.resources.getResourceName(missingId)
    throw NullPointerException("Missing required view with ID: " + resourceName)
  }

  inner class FactCardViewHolder internal constructor(val binding: ItemCardviewholderTimelineFactBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Created lazily on the card root and cached for the lifetime of this holder.
     */
    val headerBinding: CreationItemBinding by lazy { CreationItemBinding.bind(binding.root) }
  }
}
