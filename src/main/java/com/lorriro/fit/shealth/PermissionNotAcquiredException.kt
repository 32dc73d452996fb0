/*
 * Error whose message names the DataType for which Samsung Health permission is missing.
 */
package com.lorriro.fit.shealth

class PermissionNotAcquiredException(type: DataType) : Throwable("You do no have permission to access ${type.name} data from SHealth")
