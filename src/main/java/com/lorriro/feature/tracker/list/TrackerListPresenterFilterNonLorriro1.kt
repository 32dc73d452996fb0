package com.lorriro.feature.tracker.list

import com.lorriro.rest.model.trackers.Tracker

/**
 * Returns true for every tracker that is not the Lorriro app.
 */
object TrackerListPresenterFilterNonLorriro1 :
    kotlin.jvm.functions.Function1<Tracker, Boolean> {
    override fun invoke(tracker: Tracker) = !tracker.isLorriroApp
}
