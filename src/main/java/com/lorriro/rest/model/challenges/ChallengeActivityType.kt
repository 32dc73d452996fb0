/*
 * Lists activity kinds, each paired with its lowercase string in type.
 */
package com.lorriro.rest.model.challenges

enum class ChallengeActivityType(val type: String) {
    SWIMMING("swimming"), CYCLING("cycling"), WALKING("walking"), RUNNING("running")
}
