package health

import android.content.Context
import android.os.RemoteException
import com.samsung.android.sdk.healthdata.HealthDataStore
import com.samsung.android.sdk.healthdata.HealthPermissionManager
import com.samsung.android.sdk.internal.healthdata.ErrorUtil
import com.lorriro.fit.shealth.DataType

class SHealthPermissionChecker(val context: Context) {

    /**
     * Must be assigned before hasReadPermission is called, or access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var healthDataStore: HealthDataStore

    fun hasReadPermission(dataType: DataType): Boolean {
        val permissionType = HealthPermissionManager.PermissionType.READ
        val permissionKey = HealthPermissionManager.PermissionKey(
            dataType.permissionString,
            permissionType
        )

        val permKeys = yj.a_2.B(permissionKey)
        require(permKeys.isNotEmpty()) { "The input argument has no items" }

        val health = HealthDataStore.c(healthDataStore)
        val permKeyStrings = HealthPermissionManager.b(permKeys)
        // A null result and a RemoteException both come out as IllegalStateException, so callers
        // only need to handle that one type.
        val grantResult = try {
            val result = health.a0(
                healthDataStore.a.getPackageName(),
                permKeyStrings
            ) ?: throw IllegalStateException("Binder error occurs during getting the result")

            HealthPermissionManager.a(result)
        } catch (e: RemoteException) {
            throw IllegalStateException(ErrorUtil.a(e))
        }
        // A key missing from the grant map counts as not granted.
        return grantResult[permissionKey] ?: false
    }
}
