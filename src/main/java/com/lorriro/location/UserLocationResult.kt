/*
 * Carries the outcome of a location request as a status with either a location or a failure,
 * depending on which secondary constructor built it. The primary constructor leaves both null.
 */
package com.lorriro.location

import app.layouts.LocationFailure
import com.lorriro.rest.model.datapoints.metrics.location.Location

class UserLocationResult(val status: LocationStatusEnum) {

  var location: Location? = null
  var failure: LocationFailure? = null

  constructor(status: LocationStatusEnum, location: Location?) : this(status) {
    this.location = location
  }

  constructor(status: LocationStatusEnum, failure: LocationFailure?) : this(status) {
    this.failure = failure
  }

  /**
   * key gives each status a stable string form.
   */
  enum class LocationStatusEnum(val key: String) {
    SETTINGS_ERROR("settings_error"),
    LOCATION_SUCCESS("location_success"),
    LOCATION_ERROR("location_error"),
    IN_PROGRESS("in_progress")
  }
}
