/*
 * Lays out RecyclerView children like LinearLayoutManager, but sets each child's size along the
 * scroll axis to a fraction of the manager's inner size. All three layout-params factories pass
 * their result through applyRatio, so the size is applied whenever RecyclerView asks this manager
 * for child params.
 */
package com.lorriro.feature.home.carousel

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class RatioLayoutManager(
    context: Context, orientation: Int,
    reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout) {

    /**
     * Fraction of the inner width or height given to each child.
     */
    private var ratio = 0.8f


    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams? {
        return super.generateDefaultLayoutParams().applyRatio()
    }

    override fun generateLayoutParams(c: Context?, attrs: AttributeSet?): RecyclerView.LayoutParams {
        return super.generateLayoutParams(c, attrs).applyRatio()
    }

    override fun generateLayoutParams(lp: ViewGroup.LayoutParams?): RecyclerView.LayoutParams {
        return super.generateLayoutParams(lp).applyRatio()
    }

    /**
     * Rounds to nearest by adding 0.5 before truncating: width 1000 with 20 padding on each side
     * gives (960 * 0.8) + 0.5 = 768.5, so 768. The this@RatioLayoutManager qualifier is needed
     * because the params' own width and height fields would shadow the manager's.
     */
    private fun RecyclerView.LayoutParams.applyRatio(): RecyclerView.LayoutParams {
        when (this@RatioLayoutManager.orientation) {
            LinearLayoutManager.HORIZONTAL -> width = (((this@RatioLayoutManager.width
                    - this@RatioLayoutManager.paddingStart
                    - this@RatioLayoutManager.paddingEnd)
                    * ratio) + 0.5).toInt()
            LinearLayoutManager.VERTICAL -> height = (((this@RatioLayoutManager.height
                    - paddingTop
                    - paddingBottom)
                    * ratio) + 0.5).toInt()
        }
        return this
    }
}
