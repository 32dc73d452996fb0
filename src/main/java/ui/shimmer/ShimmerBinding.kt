/*
 * Copies the Builder's view, its layout resource (default 0) and its shimmer flag (default true),
 * and records the view in a ViewSnapshot.
 */
package ui.shimmer

import android.view.View

class ShimmerBinding internal constructor(builder: Builder) {
    val layoutRes: Int
    val actualView: View
    val shimmer: Boolean
    val viewReplacer: ViewSnapshot

    init {
        actualView = builder.view
        layoutRes = builder.layoutRes
        shimmer = builder.shimmer
        viewReplacer = ViewSnapshot(builder.view)
    }

    class Builder(val view: View) {
        var layoutRes: Int = 0
        var shimmer = true
    }
}
