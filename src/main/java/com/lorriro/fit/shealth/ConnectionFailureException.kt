/*
 * Carries a Samsung Health connection error result; hasResolution reads it and throws if it is
 * null.
 */
package com.lorriro.fit.shealth

import com.samsung.android.sdk.healthdata.HealthConnectionErrorResult

class ConnectionFailureException(val errorResult: HealthConnectionErrorResult?) : Throwable() {

  companion object {
    const val NO_ERROR = 0
  }

  fun hasResolution() = errorResult!!.hasResolution()
}
