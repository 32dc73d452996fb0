/*
 * When the pager selects a page, the presenter's current index is set to it, the position display
 * is refreshed and next is enabled only if assessmentInfo allows moving on.
 */
package app.assessments.callbacks

import androidx.viewpager2.widget.ViewPager2
import com.lorriro.ui.assessments.AssessmentsFragment

class AssessmentPageChangeListener(private val fragment: AssessmentsFragment) :
  ViewPager2.OnPageChangeCallback() {

  override fun onPageScrolled(
    position: Int,
    positionOffset: Float,
    positionOffsetPixels: Int
  ) {

  }

  override fun onPageSelected(position: Int) {
    val presenter = fragment.presenter()
    // Set first, because the canMoveNext check below reads presenter.currentIndex.
    presenter.currentIndex = position
    // Passes the last index, not the count: with five questions, selecting page 2 gives (2, 4).
    presenter.view?.updatePosition(position, presenter.questions.size - 1)
    presenter.view?.setNextEnabled(
      presenter.assessmentInfo.canMoveNext(presenter.questions, presenter.currentIndex)
    )
  }

  override fun onPageScrollStateChanged(state: Int) {

  }
}
