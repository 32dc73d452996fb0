/*
 * Ties ViewPager paging to the fragment's views. While a page scrolls, the Lottie animation's
 * progress is interpolated between per-page scales. When a page is selected, the indicator moves
 * to it and the back and next buttons slide out of view on the last page.
 */
package app.mimedor

import androidx.viewpager.widget.ViewPager
import com.lorriro.ui.mimedor.MimedorFragment

class MimedorPageListener(val fragment: MimedorFragment) : ViewPager.OnPageChangeListener {

	override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
		val currentPageScale = MimedorFragment.pageScales[position]
		// pageScales must hold an entry at position + 1.
		val nextPageScale = MimedorFragment.pageScales[position + 1]
		// Linear blend: scales 0.2 and 0.6 at offset 0.5 give progress 0.4.
		fragment.binding!!.lottieAnimationView.progress = (nextPageScale - currentPageScale) * positionOffset + currentPageScale
	}

	override fun onPageScrollStateChanged(state: Int) { /* Empty */ }

	override fun onPageSelected(position: Int) {
		fragment.binding!!.indicator.setCurrentView(position)

		fragment.presenter?.apply {
			val getViewProperty = pager.adapter?.let {
				if (position == it.count - 1) {
					// Sliding each button down by twice its measured height takes it out of view.
					nextButton.animate().translationY((nextButton.measuredHeight * 2).toFloat())
					backButton.animate().translationY((backButton.measuredHeight * 2).toFloat())
				} else {
					nextButton.animate().translationY(0f)
					backButton.animate().translationY(0f)
				}
			}
			if (getViewProperty == null) throw RuntimeException("ViewPager adapter is null")
		}
	}
}
