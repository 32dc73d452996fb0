/*
 * Row showing one UserActivity's title and minutes. The row layout is inflated, added in init and
 * then bound. The texts stay as the layout defines them until setActivity fills them from the
 * model.
 */
package com.lorriro.ui.custom

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.allianz.wellness.R
import com.allianz.wellness.databinding.ItemPelteRioActivityTypeBinding
import com.lorriro.rest.model.timeline.weeklytarget.UserActivity

/**
 * Linking ui to model UserActivity
 */
class UserActivityTypeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val activityView = LayoutInflater.from(context).inflate(R.layout.item_keep_moving_activity_type, this, false)

    init {
        addView(activityView)
    }

    /**
     * Property initialisers and init blocks run in declaration order, so activityView already
     * exists and is attached when this binding is created.
     */
    private val binding = activityView.let { _ ->
        ItemPelteRioActivityTypeBinding.bind(activityView)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
    }

    /**
     * The only way to link model to view
     */
    fun setActivity(userActivity: UserActivity) {
        binding.let { binding ->
            binding.activityTitle.text = userActivity.title
            // The minutes are turned into a string and passed as the format argument of the
            // keep_moving_progrss_min resource.
            binding.activityValue.text = resources.getString(R.string.keep_moving_progrss_min, userActivity.minutes.toString())
        }
    }

}
