/*
 * Shows HabitButtonView's progress bar while a view Animation runs and hides it when the animation
 * ends; repeats do nothing.
 */
package habits

import android.view.animation.Animation
import com.lorriro.ui.views.widgets.habitbutton.HabitButtonView
import app.util.hide
import app.util.show

class HabitButtonAnimationListener(
        private val habitButton: HabitButtonView
) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {
        habitButton.apply {
            // The bar is tinted before it is made visible.
            HabitButtonView.tintProgressBar(this)
            binding.habitProgressBar.show()
        }
    }

    override fun onAnimationEnd(animation: Animation) {
        habitButton.binding.habitProgressBar.hide()
    }

    override fun onAnimationRepeat(animation: Animation) {

    }
}
