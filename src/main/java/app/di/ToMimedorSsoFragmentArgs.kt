/*
 * Navigation directions to the client SSO screen. When ssoInfo is null, a null string is still put
 * under the "ssoInfo" key.
 */
package app.di

import android.os.Bundle
import androidx.navigation.NavDirections
import com.allianz.wellness.R

data class ToMimedorSsoFragmentArgs(
    val ssoInfo: String? = null
) : NavDirections {
  override fun getActionId(): Int = R.id.toMimedorClientSsoFragment

  override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("ssoInfo", this.ssoInfo)
      return result
    }

  override fun toString(): String = "ToMimedorClientSsoFragment(ssoInfo=$ssoInfo)"
}
