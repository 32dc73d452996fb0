/*
 * Navigation directions to the client registration screen, carrying an account identifier and
 * password that default to empty strings.
 */
package app.di

import android.os.Bundle
import androidx.navigation.NavDirections
import com.allianz.wellness.R

data class ToMimedorRegistrationFragmentArgs(
    val accountIdentifier: String = "",
    val password: String = ""
) : NavDirections {
  override fun getActionId(): Int = R.id.toMimedorClientRegistrationFragment

  override fun getArguments(): Bundle {
      val result = Bundle()
      // The keys match the login directions, so both screens read the same capitalized argument
      // names.
      result.putString("AccountIdentifier", this.accountIdentifier)
      result.putString("Password", this.password)
      return result
    }

  override fun toString(): String =
      "ToMimedorClientRegistrationFragment(AccountIdentifier=$accountIdentifier, Password=$password)"
}
