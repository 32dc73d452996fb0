/*
 * Removes the system splash screen view through provider once the attached animation ends; start
 * and repeat events are ignored.
 */
package app.onboarding

import android.view.animation.Animation
import androidx.core.splashscreen.SplashScreenViewProvider

class SplashAnimationListener(
    val provider: SplashScreenViewProvider
) : Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation?) {}

    override fun onAnimationRepeat(animation: Animation?) {}

    override fun onAnimationEnd(animation: Animation?) {
        provider.remove()
    }
}
