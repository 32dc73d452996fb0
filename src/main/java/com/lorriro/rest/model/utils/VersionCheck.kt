/*
 * Carries a single flag saying whether a version is supported.
 */
package com.lorriro.rest.model.utils

data class VersionCheck(public val supported: Boolean)
