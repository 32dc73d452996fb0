/*
 * Carries an optional headline and item list, read under matching JSON keys.
 */
package com.lorriro.rest.model.assessments

data class ThanksPageTextMobile(
        val headline: String? = null,
        val items: List<String>? = null
)
