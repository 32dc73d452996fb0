/*
 * Navigation action from the details screen to the change-target screen, carrying the current
 * target as the "currentTarget" int argument.
 */
package app.pelterio

import android.os.Bundle
import androidx.navigation.NavDirections
import com.allianz.wellness.R

data class ActionPelteRioDetailsToChangeTarget(val currentTarget: Int) : NavDirections {
    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putInt("currentTarget", currentTarget)
        return result
    }
    override fun getActionId(): Int {
        return R.id.action_PelteRioDetails_to_ChangeTarget
    }
}
