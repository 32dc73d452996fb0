package com.lorriro.ui.discover

import androidx.recyclerview.widget.DiffUtil
import app.discover.TopicsPresenter

/**
 * Items match only when whole TopicHeaders are equal, so a changed row counts as removed and
 * reinserted rather than updated.
 */
class TopicsDiffCallback(
  private val oldAdapter: DiscoverFragment.TopicsAdapter,
  private val newItems: List<TopicsPresenter.TopicHeader>
) :
    DiffUtil.Callback() {
  override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
    val oldItem = oldAdapter.items[oldItemPosition]
    val newItem = newItems[newItemPosition]
    return oldItem == newItem
  }

  override fun getNewListSize() = newItems.size

  override fun getOldListSize() = oldAdapter.items.size

  override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
    val oldItem = oldAdapter.items[oldItemPosition]
    val newItem = newItems[newItemPosition]
    return oldItem == newItem
  }
}
