/*
 * DiffUtil callback that uses equals for both item identity and contents. An edited question
 * therefore counts as removed and inserted, and an empty old list, as in initView, makes every
 * question an insertion.
 */
package app.assessments.callbacks

import com.lorriro.rest.model.assessments.Question
import androidx.recyclerview.widget.DiffUtil

class QuestionDiffCallback(
  private val oldList: List<Question>,
  private val newList: List<Question>
) :
  DiffUtil.Callback() {

  override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
    return oldList[oldItemPosition] == newList[newItemPosition]
  }

  override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
    return oldList[oldItemPosition] == newList[newItemPosition]
  }

  override fun getNewListSize(): Int {
    return newList.size
  }

  override fun getOldListSize(): Int {
    return oldList.size
  }
}
