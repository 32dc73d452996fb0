package cyverex

import com.lorriro.feature.tracker.phone.connect.CyveRexStatus

/**
 * Pairs a setup status with the tracker's name; the name may be null.
 */
data class CyveRex(
    val status: CyveRexStatus,
    val deviceTrackerName: String?
)
