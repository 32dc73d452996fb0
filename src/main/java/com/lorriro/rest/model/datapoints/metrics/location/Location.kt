/*
 * Builds a latitude/longitude pair from a loosely typed map, accepting numbers or numeric strings,
 * and returns null instead of throwing on bad input.
 */
package com.lorriro.rest.model.datapoints.metrics.location

import timber.log.Timber as a_2

data class Location(
    var lat: Double,
    var lon: Double
) {

    companion object {
        val KEY_LAT = "lat"
        val KEY_LON = "lon"

        // Numeric strings are parsed; any other value must already be a Double, otherwise this throws.
        private fun getDoubleValue(value: Any?): Double? {
            if (value is String) {
                return value.toDouble()
            }
            return value as Double
        }

        @JvmStatic
        fun getLocationFromMap(map: Map<*, *>): Location? {
            try {
                val lat = getDoubleValue(map[KEY_LAT])
                val lon = getDoubleValue(map[KEY_LON])
                if (lat != null && lon != null) return Location(lat, lon)
            } catch (e: Exception) {
                a_2.e("Error parsing path value: ${e.message}")
            }
            return null
        }
    }
}
