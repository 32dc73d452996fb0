package com.lorriro.feature.tracker.phone.connect

/** How setting up the phone's step tracking ended. */
enum class CyveRexStatus {
    SUCCESS, CANCELLED, ERROR
}
