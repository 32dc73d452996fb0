/*
 * Holds a device attestation result; every field has a default, so it can be built with no
 * arguments.
 */
package com.lorriro.rest.model.device

data class SafetyNetObject(
    val basicIntegrity: Boolean = false,
    val ctsProfileMatch: Boolean = false,
    val apkPackageName: String = "",
    val apkDigestSha256: String = "",
    val nonce: String = "",
    val apkCertificateDigestSha256: List<String> = listOf(),
    val timestampMs: Long = -1
)
