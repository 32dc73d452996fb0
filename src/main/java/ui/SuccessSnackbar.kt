/*
 * Builds a custom bottom bar that shows a success layout with a message. make walks up from the
 * given view to choose a parent. It takes the first CoordinatorLayout or the window's content
 * FrameLayout it meets; failing those, it takes the highest other FrameLayout reached. It then
 * inflates the success layout against that parent and wraps it. The same SuccessSnackBarView
 * serves the base class as both content and content-view callback. The init block clears that
 * view's background and padding.
 */
package ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import com.allianz.wellness.R
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.lorriro.ui.custom.SuccessSnackBarView

public class SuccessSnackbar(
        parent: ViewGroup,
        view: SuccessSnackBarView
) : BaseTransientBottomBar<SuccessSnackbar>(parent.context, parent, view, view) {

    init {
        this.view.setBackgroundColor(ContextCompat.getColor(this.view.context, android.R.color.transparent))
        this.view.setPadding(0, 0, 0, 0)
    }

    public companion object {
        public fun make(view: View, message: String): SuccessSnackbar {
            var parent = view
            var viewGroupParent: ViewGroup? = null

            // The test always holds for a View, so the loop ends only through a break: on a match,
            // or when the next parent is not a View.
            while (parent is View) {
                if (parent is CoordinatorLayout) {
                    viewGroupParent = parent
                    break
                }

                if (parent is FrameLayout) {
                    if (parent.getId() == android.R.id.content) {
                        viewGroupParent = parent
                        break
                    } else {
                        // Remember this FrameLayout but keep climbing; a later match replaces it.
                        viewGroupParent = parent
                    }
                }

                val newParent = parent.parent
                if (newParent is View) {
                    parent = newParent
                } else {
                    break
                }
            }
            // Throws IllegalArgumentException when the path holds no CoordinatorLayout and no
            // FrameLayout.
            requireNotNull(viewGroupParent) { "No suitable parent found from the given view. Please provide a valid view." }

            // Passing false means the parent only supplies layout parameters and the view is not
            // added to it here.
            val successSnackBarView = LayoutInflater.from(view.context).inflate(
                    R.layout.success_snackbar,
                    viewGroupParent,
                    false
            ) as SuccessSnackBarView
            val successCheckmarkTextView = successSnackBarView.findViewById<TextView>(R.id.snackBarText)

            // A blank message leaves the layout's own text in place.
            if (!message.isBlank()) {
                successCheckmarkTextView.text = message
            }

            val snackbar = SuccessSnackbar(viewGroupParent, successSnackBarView)
            return snackbar
        }
    }
}
