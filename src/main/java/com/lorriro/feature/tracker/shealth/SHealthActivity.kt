package com.lorriro.feature.tracker.shealth

import com.lorriro.feature.tracker.list.TrackerScreenActivity

/**
 * The Samsung Health connection screen (opened by the tracker list for Samsung Health): the
 * connection itself (SHealthPresenter, app/ui/SHealthConnectConsumer, SHealthViewConsumer and the
 * Samsung Health sync) is still out of the build, so the screen shows its toolbar alone.
 */
class SHealthActivity : TrackerScreenActivity()
