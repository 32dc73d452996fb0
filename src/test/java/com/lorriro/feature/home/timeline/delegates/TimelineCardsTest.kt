/*
 * Drives the timeline's card delegates through the adapterdelegates4 library without any activity.
 * A ListDelegationAdapter is handed the items, asked for a position's view type, and then made to
 * create and bind that holder. The first test checks a quiz card's texts and which of its two
 * click streams reports a tap. The second test joins several delegates in one
 * AdapterDelegatesManager, checks which delegate each entry's category picks, with the fallback
 * taking an unknown category, and then binds an insight card through that manager.
 */
package com.lorriro.feature.home.timeline.delegates

import android.app.Application
import android.widget.FrameLayout
import app.timeline4.FallbackDelegate
import app.timeline4.HeaderDelegate
import app.timeline3.EmptyTimelineEntry
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegatesManager
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import com.lorriro.rest.model.timeline.DefaultTimelineEntry
import com.lorriro.rest.model.timeline.insight.InsightData
import com.lorriro.rest.model.timeline.quiz.Choice
import com.lorriro.rest.model.timeline.quiz.QuizData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.threeten.bp.ZonedDateTime

/** The timeline's cards as the full timeline's adapter joins their delegates. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TimelineCardsTest {
    private val context = RuntimeEnvironment.getApplication()
    private val parent = FrameLayout(context)

    /** The holder that a list made by [adapter] shows at [position], bound to it. */
    private fun show(adapter: ListDelegationAdapter<List<DefaultTimelineEntry>>, items: List<DefaultTimelineEntry>, position: Int): RecyclerView.ViewHolder {
        // The items go in before the view type is asked for, because the delegate is chosen by
        // looking at the item at that position.
        adapter.items = items
        val holder = adapter.createViewHolder(parent, adapter.getItemViewType(position))
        adapter.bindViewHolder(holder, position)
        return holder
    }

    /**
     * Every entry shares id 1 and c1, so only the category and the data attached afterwards tell
     * entries apart. The creation time two hours back is what the insight card later shows as its
     * age.
     */
    private fun entry(category: String) = DefaultTimelineEntry(1, category, "c1", ZonedDateTime.now().minusHours(2))

    @Test
    fun aQuizCardAsksItsQuestionWithTheFirstAndLastChoiceAndReportsTheTappedAnswer() {
        val quiz = QuizData(id = 4, question = "Walking counts as exercise?",
            choices = listOf(Choice("a", "False"), Choice("b", "Maybe"), Choice("c", "True", true)))
        val items = listOf(entry("quiz").apply { quizData = quiz })
        val delegate = QuizAdapterDelegate()
        val holder = show(ListDelegationAdapter(delegate), items, 0) as QuizAdapterDelegate.QuizCardViewHolder
        // The test observers subscribe after binding and before the tap, so they see what the tap
        // emits.
        val first = delegate.firstChoiceClicks.test()
        val second = delegate.secondChoiceClicks.test()

        assertEquals("Walking counts as exercise?", holder.binding.descriptionView.text.toString())
        assertEquals("False", holder.binding.negativeButton.text.toString())
        assertEquals("True", holder.binding.positiveButton.text.toString())
        holder.binding.negativeButton.performClick()
        // The negative button, which shows the first choice, reports the whole QuizData on the
        // first stream and nothing on the second.
        first.assertValue(quiz)
        second.assertNoValues()
    }

    @Test
    fun eachEntryGoesToTheCardOfItsCategoryAndAnUnknownOneToTheFallback() {
        val insight = InsightAdapterDelegate()
        val quiz = QuizAdapterDelegate()
        val header = HeaderDelegate()
        val fallback = FallbackDelegate()
        // Delegates get their view types in the order they are added, and the fallback answers for
        // any position that none of them claims.
        val manager = AdapterDelegatesManager<List<DefaultTimelineEntry>>()
            .addDelegate(header).addDelegate(FactAdapterDelegate()).addDelegate(insight).addDelegate(quiz)
            .setFallbackDelegate(fallback)
        // EmptyTimelineEntry at position 0 is expected to go to the header delegate. No added
        // delegate claims score-increase, so that entry falls back.
        val items = listOf(EmptyTimelineEntry(), entry("insight").apply { insightData = InsightData(dataFormat = "steps", headLine = "Good week", message = "You walked more") },
            entry("quiz"), entry("score-increase"))

        assertSame(header, manager.getDelegateForViewType(manager.getItemViewType(items, 0)))
        assertSame(insight, manager.getDelegateForViewType(manager.getItemViewType(items, 1)))
        assertSame(quiz, manager.getDelegateForViewType(manager.getItemViewType(items, 2)))
        assertSame(fallback, manager.getDelegateForViewType(manager.getItemViewType(items, 3)))
        // The insight card shows the entry's headline and message under its time.
        val holder = show(ListDelegationAdapter(manager), items, 1) as InsightAdapterDelegate.InsightCardViewHolder
        assertEquals("Good week", holder.binding.titleView.text.toString())
        assertEquals("You walked more", holder.binding.descriptionView.text.toString())
        // The entry was created two hours before now, so the time header reads 2 hours ago.
        assertEquals("2 hours ago", holder.headerBinding.creationTimeText.text.toString())
    }
}
