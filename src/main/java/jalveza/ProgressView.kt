package jalveza

import app.base3.BaseView
import com.lorriro.rest.model.dashboard.Progress

interface ProgressView : BaseView {

    /**
     * Show progress
     */
    fun showProgress(progress: Progress)

    /**
     * Show empty state
     */
    fun showEmptyState()

    /**
     * Set refreshing state
     */
    fun setRefreshing(flag: Boolean)

    /**
     * The index is the position of the time point within progress.timePoints.
     */
    fun showTimePointDetail(progress: Progress, index: Int)
}
