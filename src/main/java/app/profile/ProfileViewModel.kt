/*
 * Publishes the profile's display data through LiveData, filled once from the given user, and
 * publishes one-off events through a relay that never terminates.
 */
package app.profile

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.model.SessionManager
import com.lorriro.rest.model.enterprise.challenge.User
import com.jakewharton.rxrelay2.PublishRelay

class ProfileViewModel(user: User,
                       val loginManager: SessionManager) : ViewModel() {
    val events: PublishRelay<ProfileEvent> = PublishRelay.create<ProfileEvent>()
    val uiData: MutableLiveData<ProfileUiData> = MutableLiveData<ProfileUiData>()

    init {
        // Setting value directly requires the main thread.
        uiData.value = ProfileUiData(user.displayName, user.profilePicture, true)
    }
}
