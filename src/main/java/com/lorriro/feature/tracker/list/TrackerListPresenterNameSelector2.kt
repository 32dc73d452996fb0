/*
 * Same mapping as TrackerListPresenterNameSelector1: returns each tracker's name.
 */
package com.lorriro.feature.tracker.list

import com.lorriro.rest.model.trackers.Tracker

object TrackerListPresenterNameSelector2 : kotlin.jvm.functions.Function1<Tracker, String> {
    override fun invoke(tracker: Tracker) = tracker.name
}
