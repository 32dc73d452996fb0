package com.lorriro.configuration.enums

/**
 * The build types the app is made in; the code compares its own build type's name with these.
 */
class BuildType {
    enum class Type(val type: String) {
        DEBUG("debug"),
        QA("qa"),
        STAGING("staging"),
        RELEASE("release")
    }
}
