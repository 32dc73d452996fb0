/*
 * Renders true-or-false quiz cards for entries whose category is QUIZ and reports answers through
 * two subjects. onCreateViewHolder inflates the quiz layout and checks six required children.
 * onBindViewHolder sets the header icon, a fixed title and the question, and labels the two
 * buttons with the first and last choice. Taps on the negative button are mapped with CardFunction
 * argument 2 into firstChoiceClicks, and taps on the positive button with argument 3 into
 * secondChoiceClicks, each cast to QuizData.
 */
package com.lorriro.feature.home.timeline.delegates

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.recyclerview.widget.RecyclerView
import app.timeline4.CardFunction
import com.allianz.wellness.R
import com.lorriro.rest.model.timeline.Category
import com.lorriro.rest.model.timeline.DefaultTimelineEntry
import com.lorriro.rest.model.timeline.quiz.QuizData
import com.allianz.wellness.databinding.ItemCardviewholderTimelineQuizBinding
import app.layouts.CreationItemBinding
import io.reactivex.subjects.PublishSubject
import app.rx.extensions.ViewClicks
import androidx.viewbinding.ViewBindings
import android.view.View
class QuizAdapterDelegate : AdapterDelegate<List<DefaultTimelineEntry>>() {

  /**
   * Receives a QuizData for each tap on a card's negative button; it is hot, so only taps after
   * subscription are seen.
   */
  val firstChoiceClicks = PublishSubject.create<QuizData>()
  /**
   * Receives a QuizData for each tap on a card's positive button.
   */
  val secondChoiceClicks = PublishSubject.create<QuizData>()

  override fun isForViewType(items: List<DefaultTimelineEntry>, position: Int): Boolean {
    val listItems = items as List<Any>
    // Only the QUIZ category matches; the element is cast back to DefaultTimelineEntry from the
    // untyped list view.
    return Category.QUIZ.value == (listItems[position] as DefaultTimelineEntry).category
  }

  override fun onBindViewHolder(items: List<DefaultTimelineEntry>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
    val listItems = items as List<Any>
    val timelineEntryBase = listItems[position] as DefaultTimelineEntry

    val viewHolder = holder as QuizCardViewHolder

    // Each button's stream captures the entry bound here, so a tap emits data for the question
    // currently shown on that card.
    ViewClicks.create(viewHolder.binding.negativeButton)
        .map { CardFunction(timelineEntryBase, 2).apply(it) as QuizData }
        .subscribe(firstChoiceClicks)

    ViewClicks.create(viewHolder.binding.positiveButton)
        .map { CardFunction(timelineEntryBase, 3).apply(it) as QuizData }
        .subscribe(secondChoiceClicks)

    viewHolder.headerBinding.iconView.setImageResource(R.drawable.ic_timeline_quiz_img)
    viewHolder.binding.titleView.text = viewHolder.itemView.context.getString(R.string.true_or_false)
    viewHolder.binding.descriptionView.text = timelineEntryBase.quizData.question

    val choices = timelineEntryBase.quizData.choices
    // A null or empty choice list leaves both labels null. A single choice puts the same label on
    // both buttons. With three or more choices, only the first and last are shown.
    viewHolder.binding.negativeButton.text = choices?.firstOrNull()?.label
    viewHolder.binding.positiveButton.text = choices?.lastOrNull()?.label
  }

  override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
    val cardView = LayoutInflater.from(parent.context).inflate(R.layout.item_cardviewholder_timeline_quiz, parent, false)
    // Tracks the view being looked up so a missing one can be reported by name
    var missingId = R.id.cardViewConstraint
    val cardViewConstraint = ViewBindings.findChildViewById<View>(cardView, R.id.cardViewConstraint) as ConstraintLayout?
    if (cardViewConstraint != null) {
      missingId = R.id.descriptionView
      val descriptionView = ViewBindings.findChildViewById<View>(cardView, R.id.descriptionView) as TextView?
      if (descriptionView != null) {
        missingId = R.id.guideline
        // The guideline is required even though binding never touches it; without it, creation
        // fails here.
        val guideline = ViewBindings.findChildViewById<View>(cardView, R.id.guideline) as Guideline?
        if (guideline != null) {
          missingId = R.id.negativeButton
          val negativeButton = ViewBindings.findChildViewById<View>(cardView, R.id.negativeButton) as Button?
          if (negativeButton != null) {
            missingId = R.id.positiveButton
            val positiveButton = ViewBindings.findChildViewById<View>(cardView, R.id.positiveButton) as Button?
            if (positiveButton != null) {
              missingId = R.id.titleView
              val titleView = ViewBindings.findChildViewById<View>(cardView, R.id.titleView) as TextView?
              if (titleView != null) {
                return QuizCardViewHolder(
                    ItemCardviewholderTimelineQuizBinding.bind(cardView)
                )
              }
            }
          }
        }
      }
    }
    // missingId holds whichever of the six checked views was found absent first, and its resource
    // name goes into the message.
    val resourceName = cardView.resources.getResourceName(missingId)
    throw NullPointerException("Missing required view with ID: " + resourceName)
  }

  /**
   * Declared inner, so each holder references the delegate that owns the click subjects.
   */
  inner class QuizCardViewHolder internal constructor(val binding: ItemCardviewholderTimelineQuizBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * The header is bound lazily from the card root and cached, so rebinding this holder reuses
     * the same header views.
     */
    val headerBinding: CreationItemBinding by lazy { CreationItemBinding.bind(binding.root) }
  }
}
