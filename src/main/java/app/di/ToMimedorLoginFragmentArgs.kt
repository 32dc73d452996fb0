/*
 * Navigation directions to the client login screen, carrying optional info plus an account
 * identifier and password that default to empty strings.
 */
package app.di

import android.os.Bundle
import androidx.navigation.NavDirections
import com.allianz.wellness.R

data class ToMimedorLoginFragmentArgs(
    val info: String? = null,
    val accountIdentifier: String = "",
    val password: String = ""
) : NavDirections {
  override fun getActionId(): Int = R.id.toMimedorClientLoginFragment

  override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("info", this.info)
      // These keys are capitalized, unlike the property names, and the destination must read
      // exactly "AccountIdentifier" and "Password".
      result.putString("AccountIdentifier", this.accountIdentifier)
      result.putString("Password", this.password)
      return result
    }

  override fun toString(): String =
      "ToMimedorClientLoginFragment(info=$info, AccountIdentifier=$accountIdentifier, Password=$password)"
}
