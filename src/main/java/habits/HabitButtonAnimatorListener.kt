/*
 * Animator listener for HabitButtonView. At start it prepares the button, tints the progress bar
 * and shows it; at end it hides the bar and enables the root again.
 */
package habits

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.lorriro.ui.views.widgets.habitbutton.HabitButtonView
import app.util.hide
import app.util.show

class HabitButtonAnimatorListener(
        private val habitButton: HabitButtonView
) : AnimatorListenerAdapter() {


    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        habitButton.binding.habitProgressBar.hide()
        // The root is enabled here only once the animator ends.
        habitButton.binding.habitButtonRoot.isEnabled = true
    }

    override fun onAnimationStart(animation: Animator, isReverse: Boolean) {

        super.onAnimationStart(animation, isReverse)
        habitButton.apply {
            // prepareForAnimator runs before the progress bar is tinted and shown.
            prepareForAnimator()
            HabitButtonView.tintProgressBar(this)
            binding.habitProgressBar.show()
        }
    }
}
