/*
 * grantType and clientId have defaults, so callers supply code, codeVerifier and redirectUri.
 */
package com.lorriro.rest.model.multiregion

data class SsoAuthRequest(
    val grantType: String = "authorization_code",
    val code: String,
    val clientId: String = "android-client",
    val codeVerifier: String,
    val redirectUri: String
)
