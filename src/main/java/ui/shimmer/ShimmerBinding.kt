package ui.shimmer

import android.view.View

class ShimmerBinding private constructor(builder: Builder) {
    val count: Int
    val view: View
    val animate: Boolean
    val viewState: ViewSnapshot

    init {
        view = builder.view
        count = builder.count
        animate = builder.animate
        // The snapshot records the builder's view as it is when this binding is built.
        viewState = ViewSnapshot(builder.view)
    }

    class Builder(val view: View) {
        var count: Int = 0
        var animate = true
    }
}
