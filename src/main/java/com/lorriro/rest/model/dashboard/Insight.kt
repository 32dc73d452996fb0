/*
 * Plain headline and message text pair, used as Progress's optional insight.
 */
package com.lorriro.rest.model.dashboard

data class Insight(
        val headline: String,
        val message: String
)
