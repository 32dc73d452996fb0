package app.settings

import api.UserService
import com.lorriro.rest.model.settings.CommercialOptRequest
import com.lorriro.rest.model.settings.SettingsGroup
import io.reactivex.Completable
import io.reactivex.Single

/**
 * The notification settings of the signed-in user on the server: read them as groups, switch one
 * setting, opt in or out of e-mails. Errors come through the service's error mapper.
 */
class SettingsUpdater(private val userService: UserService) {

    fun getSettings(): Single<List<SettingsGroup>> =
        userService.api.getNotificationSettings()
            .map { it.settingsGroups }
            .onErrorResumeNext { Single.error(userService.errorMapper.mapError(it)) }

    /**
     * Sends the one setting (its id and new state); the answer holds every setting's state.
     */
    fun updateSettings(setting: Pair<String, Boolean>): Single<HashMap<String, Boolean>> =
        userService.api.updateNotificationSettings(mapOf(setting))
            .onErrorResumeNext { Single.error(userService.errorMapper.mapError(it)) }

    fun updateEmailsOptIn(optedIn: Boolean): Completable =
        userService.api.updateNotificationOpts(CommercialOptRequest(optedIn))
            .onErrorResumeNext { Completable.error(userService.errorMapper.mapError(it)) }
}
