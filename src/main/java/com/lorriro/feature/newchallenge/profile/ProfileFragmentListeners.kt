package com.lorriro.feature.newchallenge.profile

import actionplan.progress.AppUtilsKt
import android.content.Intent
import android.view.View
import androidx.lifecycle.Observer
import app.profile.ProfileEvent
import app.profile.ProfileEventEditProfile
import app.profile.ProfileEventLogout
import app.profile.ProfileEventUserUpdated
import app.profile.ProfileUiData
import com.lorriro.feature.settings.profile.details.ProfileDetailsActivity
import io.reactivex.functions.Consumer

/*
 * ProfileFragment's kinds of the merged listeners (app/signal/SwitchingCallback 11,
 * app/dispatch2/SwitchConsumer 15, app/challenge2/DispatchingClickListener 9), written back beside it.
 */

/** Shows the profile's data: the name, the avatar, and the signed-in user's own views (or hides them). */
class ProfileUiDataObserver(private val fragment: ProfileFragment) : Observer<ProfileUiData> {
    override fun onChanged(data: ProfileUiData) {
        val binding = fragment.binding ?: return
        binding.userName.text = data.displayName
        binding.userAvatar.setAvatar(data.profilePicture, data.displayName, true)
        val visibility = if (data.showLoggedInUserViews) View.VISIBLE else View.GONE
        binding.editProfile.visibility = visibility
        binding.connectTrackerHolder.visibility = visibility
    }
}

/**
 * The profile's one-shot events: editing the profile opens the profile details (result 8765); the
 * user as saved there is left for the screen below ("key_user", the comments' post author).
 */
class ProfileEventConsumer(private val fragment: ProfileFragment) : Consumer<ProfileEvent> {
    override fun accept(event: ProfileEvent) {
        if (event is ProfileEventEditProfile) {
            val context = fragment.context ?: return
            fragment.startActivityForResult(Intent(context, ProfileDetailsActivity::class.java), 8765)
        } else if (event is ProfileEventUserUpdated) {
            AppUtilsKt.setBackStackResult(fragment, "key_user", event.user)
        }
    }
}

/** The edit-profile text's click: a logout event. */
class ProfileLogoutClickListener(private val fragment: ProfileFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.viewModel.events.accept(ProfileEventLogout)
    }
}
