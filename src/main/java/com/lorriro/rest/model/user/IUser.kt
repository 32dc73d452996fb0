/*
 * Contract for any user type that exposes a non-null display name.
 */
package com.lorriro.rest.model.user

interface IUser {
  val displayName: String
}
