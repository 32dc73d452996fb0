/*
 * Holds the pager, a header, two navigation buttons and a mutable scroll offset.
 */
package app.mimedor

import android.view.View
import androidx.viewpager.widget.ViewPager

class MimedorViews(
		val pager: ViewPager,
		val header: View,
		val backButton: View,
		val nextButton: View
) {

	var scrollOffset: Float = 0f
}
