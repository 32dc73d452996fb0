package transformer

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.lorriro.ui.mimedor.MimedorFragment

/**
 * Fades the pre-onboarding pages of the fragment's pager as they slide: a page is opaque when
 * centred and clear one page width away.
 */
class PreonboardingPageTransformer(val fragment: MimedorFragment) : ViewPager.PageTransformer {

    override fun transformPage(page: View, position: Float) {
        page.alpha = 1f - Math.abs(position).coerceAtMost(1f)
    }
}
