/*
 * Region record: an identifier, a name, and frontend_url and backend_url strings.
 */
package com.lorriro.rest.model.multiregion

data class Region(
    val identifier: String,
    val name: String,
    val frontend_url: String,
    val backend_url: String
)
