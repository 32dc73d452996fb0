/*
 * Turns a permission key into its DataType through its data type string, giving null for unknown
 * strings.
 */
package com.lorriro.fit.shealth

import com.samsung.android.sdk.healthdata.HealthPermissionManager

object PermissionKeyMapper : (HealthPermissionManager.PermissionKey) -> DataType? {
  override fun invoke(key: HealthPermissionManager.PermissionKey) = DataType.map[key.dataType]
}
