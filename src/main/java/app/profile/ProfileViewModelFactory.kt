/*
 * Builds ProfileViewModel with the user and session manager passed in; requesting any other class
 * throws.
 */
package app.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.model.SessionManager
import com.lorriro.rest.model.enterprise.challenge.User

/**
 * Creates a viewmodel and injects its dependencies
 */
class ProfileViewModelFactory(
    private val user: User, private val loginManager: SessionManager) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(ProfileViewModel::class.java)) {
            // The unchecked cast holds because the requested class was checked to be assignable
            // from ProfileViewModel.
            return ProfileViewModel(user, loginManager) as T
        }

        throw IllegalArgumentException("Can't find viewmodel for ${modelClass.canonicalName}")
    }
}
