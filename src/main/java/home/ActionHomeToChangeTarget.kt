/*
 * Navigation directions for the home-to-change-target action. They carry currentTarget as an Int
 * argument under the key "currentTarget".
 */
package home

import android.os.Bundle
import androidx.navigation.NavDirections
import com.allianz.wellness.R

data class ActionHomeToChangeTarget(val currentTarget: Int) : NavDirections {
    override fun getArguments(): Bundle = Bundle().also {
        it.putInt("currentTarget", currentTarget)
    }

    override fun getActionId(): Int = R.id.action_Home_to_ChangeTarget
}
