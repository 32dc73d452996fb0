/*
 * Gives the kind of a challenge group; JOINED is its only value.
 */
package com.lorriro.rest.model.challenges

enum class ChallengeGroupType {
    JOINED
}
