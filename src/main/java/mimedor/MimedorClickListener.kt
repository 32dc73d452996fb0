package mimedor

import android.view.View
import com.lorriro.ui.mimedor.MimedorFragment

/**
 * The pre-onboarding pager's buttons: kind 0 (next) turns to the following page, any other kind
 * (skip) jumps to the last page, where the get-started button is.
 */
class MimedorClickListener(val fragment: MimedorFragment, val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        val pager = fragment.presenter.pager
        val count = pager.adapter?.count ?: return
        if (kind == 0) {
            if (pager.currentItem < count - 1) {
                pager.currentItem = pager.currentItem + 1
            }
        } else {
            pager.currentItem = count - 1
        }
    }
}
