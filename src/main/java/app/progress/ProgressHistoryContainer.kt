/*
 * Pairs one progress data point with a date header; an empty header marks a plain data row, and
 * toString lists both fields.
 */
package app.progress

import com.lorriro.rest.model.dashboard.ProgressHistoryDataPoints

data class ProgressHistoryContainer(
        var header: String,
        val progressHistoryDataPoints: ProgressHistoryDataPoints
) {

    override fun toString(): String {
        return "ProgressHistoryContainer(header=$header, progressHistoryDataPoints=$progressHistoryDataPoints)"
    }
}
