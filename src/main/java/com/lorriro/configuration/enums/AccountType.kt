package com.lorriro.configuration.enums

/**
 * How a user gets into the app: signing in, signing in through single sign-on, or registering.
 */
enum class AccountType {
    LOGIN,
    LOGIN_SSO,
    REGISTER
}
