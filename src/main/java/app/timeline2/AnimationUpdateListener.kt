/*
 * One AnimatorUpdateListener serves five kinds of target. Each public constructor stores its
 * target with a fixed id from 0 to 4, and onAnimationUpdate switches on that id to cast the target
 * back and apply the animated value. The animator must emit the type its branch casts to, Int or
 * Float, or the cast throws.
 */
package app.timeline2

import actionplan.progress.HabitCardAdapter
import android.animation.ValueAnimator
import android.widget.Button
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import com.lorriro.feature.home.pelterio.PelteRioMainView
import com.lorriro.ui.me.rewards.list.RewardListActivity
import com.lorriro.ui.views.widgets.habitbutton.HabitButtonView

class AnimationUpdateListener private constructor(
        val id : Int,
        val target : Any ):
        ValueAnimator.AnimatorUpdateListener
{
    constructor ( pelteRioMainView : PelteRioMainView ) : this ( 0, pelteRioMainView );
    constructor ( viewHolder : HabitCardAdapter.HabitViewHolder ) : this ( 1, viewHolder );
    constructor ( cardView : CardView ) : this ( 2, cardView );
    constructor ( rewardListActivity : RewardListActivity ) : this ( 3, rewardListActivity );
    constructor ( habitButtonView : HabitButtonView ) : this ( 4, habitButtonView );

    override fun onAnimationUpdate ( animation : ValueAnimator )
    {
        when ( id )
        {
            // Reads the value named "percentage", so the animator needs a property of that name.
            // Once that value reaches progressValue, useTargetProgress is turned off.
            0 -> with ( target as PelteRioMainView )
            {
                targetProgress = animation.getAnimatedValue( ANIM_FIELD_NAME ) as Int;

                invalidate ();

                if ( targetProgress >= progressValue ) useTargetProgress = false;
            }
            1 -> with ( target as HabitCardAdapter.HabitViewHolder )
            {
                val padding : Float = animation.animatedValue as Float;

                // Only the left padding follows the animation; the other three sides are read back
                // unchanged.
                binding.contentLayout.setPadding ( padding.toInt (), binding.contentLayout.paddingTop,
                        binding.contentLayout.paddingRight, binding.contentLayout.paddingBottom );
            }
            2 -> with ( target as CardView )
            {
                val transientValue : Int = animation.animatedValue as Int;
                // The cast requires the card to sit in a LinearLayout. Assigning layoutParams back
                // is what applies the new height.
                val params = layoutParams as LinearLayout.LayoutParams;

                params.height = transientValue;
                layoutParams = params;
            }
            3 -> with ( target as RewardListActivity )
            {
                val offset : Int = animation.animatedValue as Int;
                ( binding.headerContainer as LinearLayout ).layoutParams.height = offset;
                ( binding.headerContainer as LinearLayout ).requestLayout ();
            }
            else -> with ( target as HabitButtonView )
            {
                // Reached only for id 4, since the constructors give no other id. Like case 1, it
                // animates the left padding.
                val padding : Float = animation.animatedValue as Float;
                val button = binding.habitDoneButton as Button;

                button.setPadding ( padding.toInt (), button.paddingTop, ( binding.habitDoneButton as Button ).paddingRight,
                        ( binding.habitDoneButton as Button ).paddingBottom );
            }
        }
    }

    private companion object
    {
        private const val ANIM_FIELD_NAME : String = "percentage";
    }
}
