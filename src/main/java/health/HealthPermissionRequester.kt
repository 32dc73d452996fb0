package health

import android.app.Activity
import com.lorriro.fit.shealth.DataType
import com.samsung.android.sdk.healthdata.HealthPermissionManager
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

/**
 * Asks the user, in Samsung Health, to let the app read [dataTypes]; answers the keys granted. The
 * store must be connected first (SHealthPermissionChecker.healthDataStore): a store that isn't
 * fails with the SDK's IllegalStateException, an empty list with its IllegalArgumentException.
 */
class HealthPermissionRequester(
    val samsungHealth: SHealthPermissionChecker,
    val dataTypes: List<DataType>,
    val activity: Activity
) : SingleOnSubscribe<List<HealthPermissionManager.PermissionKey>> {

    override fun subscribe(emitter: SingleEmitter<List<HealthPermissionManager.PermissionKey>>) {
        val keys = dataTypes.map {
            HealthPermissionManager.PermissionKey(it.permissionString, HealthPermissionManager.PermissionType.READ)
        }.toSet()
        HealthPermissionManager(samsungHealth.healthDataStore).requestPermissions(keys, activity)
            .setResultListener { result -> emitter.onSuccess(result.resultMap.filterValues { it }.keys.toList()) }
    }
}
