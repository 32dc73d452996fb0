package app.di

import org.threeten.bp.Clock

/**
 * A thin wrapper around `Clock`.
 */
class ClockHolder {
    /**
     * Kept as a var so callers can replace the clock after construction.
     */
    var clock = Clock.systemDefaultZone()
}
