package com.lorriro.ui.assessments

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import api.ErrorMappingFunction
import app.assessments.callbacks.HabitListConsumer
import app.assessments.callbacks.HabitListRunnable
import com.allianz.wellness.R
import com.allianz.wellness.databinding.ItemHabitSelectionBinding
import com.lorriro.analytics.enums.EventAction
import com.lorriro.analytics.enums.EventCategory
import com.lorriro.analytics.enums.EventLabel
import com.lorriro.rest.model.assessments.Item
import com.lorriro.rest.model.journeyplansV2.SubmitHabitListRequest
import io.reactivex.CompletableSource
import io.reactivex.functions.Function

/**
 * The recommended habits of a [HabitSelectionActivity], one box each. HabitListConsumer sets
 * [numberOfItems] (how many habits are to be chosen), [items] and [activity] before attaching it;
 * the footer's button commits the choice once exactly [numberOfItems] are ticked.
 */
class HabitItemsAdapter : RecyclerView.Adapter<HabitItemsAdapter.HabitsHabitViewHolder>() {

    @JvmField var numberOfItems = 0
    @JvmField var items: List<Item> = emptyList()
    lateinit var activity: HabitSelectionActivity
    var selectedCount = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HabitsHabitViewHolder =
        HabitsHabitViewHolder(this, ItemHabitSelectionBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: HabitsHabitViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size

    class HabitsHabitViewHolder(val outer: HabitItemsAdapter, val binding: ItemHabitSelectionBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: Item) {
            binding.checkBox.text = item.title
            binding.checkBox.isChecked = item.isHabitSelected
            itemView.setOnClickListener { toggle(item) }
        }

        /** A tap on the row (ClickDispatcher kind 14, written back here). */
        private fun toggle(arg: Item) {
            // When the limit is reached, only an already selected item can be toggled, which
            // deselects it. A new selection shows a toast and leaves all state unchanged.
            if (outer.selectedCount == outer.numberOfItems && !arg.isHabitSelected) {
                val host = outer.activity
                Toast.makeText(
                    host.applicationContext,
                    host.getString(R.string.please_select, host.habitList.numberOfItems.toString()),
                    Toast.LENGTH_SHORT
                ).show()
                return
            }
            arg.isHabitSelected = !binding.checkBox.isChecked
            binding.checkBox.isChecked = arg.isHabitSelected
            val host = outer.activity
            if (binding.checkBox.isChecked) {
                host.selectedHabitIds.add(arg.id)
                outer.selectedCount++
            } else {
                host.selectedHabitIds.remove(arg.id)
                outer.selectedCount--
            }
            val button = host.footer.button
            if (outer.selectedCount == outer.numberOfItems) {
                button.setBackgroundColor(host.resources.getColor(R.color.branding_primary))
                button.setTextColor(host.resources.getColor(R.color.branding_primary_contrast))
                button.isEnabled = true
                button.setOnClickListener { commit(host) }
            } else {
                button.setBackgroundColor(host.resources.getColor(R.color.divider))
                button.setTextColor(host.resources.getColor(R.color.text_primary))
                button.isEnabled = false
            }
        }

        /** The footer's button (DispatchingClickListener kind 20, written back here). */
        private fun commit(activity: HabitSelectionActivity) {
            activity.trackEvent(EventCategory.YOURPLAN, EventAction.CLICK, EventLabel.ACTIONPLAN_CREATE)
            val habitsClient = activity.habitsClient
            val request = SubmitHabitListRequest(activity.selectedHabitIds)
            // The request runs on the IO scheduler and reports on the UI scheduler; its
            // disposable joins the activity's disposables.
            activity.disposable.add(
                habitsClient.api.commitHabits(request)
                    .onErrorResumeNext(ErrorMappingFunction(habitsClient, 3) as Function<Throwable, CompletableSource>)
                    .subscribeOn(activity.ioScheduler)
                    .observeOn(activity.uiScheduler)
                    .subscribe(HabitListRunnable(activity, 1), HabitListConsumer(activity, 3))
            )
        }
    }
}
