/*
 * Pairs an origin user and a target user with a relation state string.
 */
package com.lorriro.rest.model.relations

import com.lorriro.rest.model.user.User

data class Result(val origin: User,
                  val target: User,
                  val state: String
)
