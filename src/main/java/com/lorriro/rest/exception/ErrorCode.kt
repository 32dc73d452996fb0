/*
 * Error keys, with a companion map from each key string to its constant.
 */
package com.lorriro.rest.exception

enum class ErrorCode(val key: String) {
    NO_ACCESS("no_access"),
    INVALID_DOMAIN("invalid_domain");

    companion object {
        val map = ErrorCode.values().associateBy(ErrorCode::key)
    }
}
