/*
 * Holds three required values; none has a default, so callers supply all three.
 */
package com.lorriro.rest.model.lanmetix

data class JourneyV2Info (
        val regenerate: Boolean,
        val length: Int,
        val assessment: String
)
