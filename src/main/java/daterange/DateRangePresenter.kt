package daterange

import app.di.ClockHolder
import app.mvp.BasePresenter
import io.reactivex.Scheduler as p_2
import org.threeten.bp.LocalDate

class DateRangePresenter(
    val startInput: p_2,
    val endInput: p_2,
    val formatter: ClockHolder
) : BasePresenter<DateRangePresenter.Listener>() {

    /**
     * Receives range updates; start and end are each reported both as an epoch value and as a
     * LocalDate.
     */
    interface Listener {
        fun onStartEpochChanged(epochSecond: Long)
        fun onEndEpochChanged(epochSecond: Long)
        fun onSingleEpochSelected(epoch: Long)
        fun onStartDateChanged(date: LocalDate)
        fun onEndDateChanged(date: LocalDate)
    }

}
