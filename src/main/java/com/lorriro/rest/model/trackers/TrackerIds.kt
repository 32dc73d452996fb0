/*
 * Maps each known tracker kind to the lowercase id string that Tracker compares ids against.
 */
package com.lorriro.rest.model.trackers

enum class TrackerIds(val id: String) {
    MANUAL_INPUT("tictracweb"),
    TICTRACAPP("tictracapp"),
    HEALTHKIT("healthkit"),
    GOOGLE_FIT("gfit"),
    SAMSUNG_HEALTH("shealth")
}
