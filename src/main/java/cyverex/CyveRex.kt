/*
 * Immutable value pairing a CyveRexStatus with an optional tracker name.
 */
package cyverex

import com.lorriro.feature.tracker.phone.connect.CyveRexStatus

data class CyveRex(
    @JvmField
    val status: CyveRexStatus,
    @JvmField
    val deviceTrackerName: String?
)
