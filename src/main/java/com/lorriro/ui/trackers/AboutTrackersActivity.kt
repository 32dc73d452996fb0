package com.lorriro.ui.trackers

import com.lorriro.feature.tracker.list.TrackerScreenActivity

/**
 * How trackers work (opened by the tracker list's "how trackers work" row): its page is not in
 * the tree yet, so the screen shows its toolbar alone.
 */
class AboutTrackersActivity : TrackerScreenActivity()
