package com.lorriro.feature.tracker.list

import com.lorriro.rest.model.trackers.Tracker

/**
 * Same test as TrackerListPresenterFilterNonLorriro1: true when the tracker is not the Lorriro
 * app.
 */
object TrackerListPresenterFilterNonLorriro2 :
    kotlin.jvm.functions.Function1<Tracker, Boolean> {
    override fun invoke(tracker: Tracker) = !tracker.isLorriroApp
}
