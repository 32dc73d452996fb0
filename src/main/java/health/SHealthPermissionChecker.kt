/*
 * Checks whether Samsung Health read permission is granted for one DataType. Each call builds a
 * fresh HealthPermissionManager on the assigned store.
 */
package health

import android.content.Context
import com.samsung.android.sdk.healthdata.HealthDataStore
import com.samsung.android.sdk.healthdata.HealthPermissionManager
import com.lorriro.fit.shealth.DataType

class SHealthPermissionChecker(val context: Context) {

    /**
     * Must be assigned before hasPermission is called, or access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var healthDataStore: HealthDataStore

    fun hasPermission(dataType: DataType): Boolean {
        // Only read access is checked; write permission is never queried.
        val permissionType = HealthPermissionManager.PermissionType.READ
        val permissionKey = HealthPermissionManager.PermissionKey(
            dataType.permissionString,
            permissionType
        )

        val grantResult = HealthPermissionManager(healthDataStore).isPermissionAcquired(setOf(permissionKey))
        // A key that is missing from the result map counts as not granted.
        return grantResult[permissionKey] ?: false
    }
}
