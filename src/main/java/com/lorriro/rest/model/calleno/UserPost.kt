/*
 * Carries a single non-null message string as its only field.
 */
package com.lorriro.rest.model.calleno

data class UserPost(
        val message : String
)
