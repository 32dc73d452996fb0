package com.lorriro.network

/**
 * The servers the app can be pointed at. A server's API address is a setting, read on each use:
 * the system property `lorriro.endpoint.<NAME>.url`, else `lorriro.api.url`. Left unset it is
 * blank, and EndpointSelector falls back to http://localhost.
 */
enum class Endpoint(val displayName: String, val gatewayProjectId: String) {
    ALLIANZ_PRODUCTION("Production", "production"),
    LORRIRO_STAGING("Staging", "staging");

    val apiUrl: String
        get() = System.getProperty("lorriro.endpoint.$name.url") ?: System.getProperty("lorriro.api.url", "")
}
