/*
 * Lists trace kinds, each carrying its duration trace name as type.
 */
package com.lorriro.analytics

enum class TraceType(val type: String) {
	LOGIN("login_duration"),
	SPLASH_DURATION("splash_duration")
}
