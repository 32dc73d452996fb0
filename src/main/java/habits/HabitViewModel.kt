/*
 * Presenter for a habit toggle. It holds the schedulers, the analytics handle and two nullable
 * Completable calls, checkedCall and unCheckedCall. Through HabitView it can set checked, pending
 * and clickable state, update a count, show errors and listen to toggles with observeChecked.
 */
package habits

import com.lorriro.analytics.ManagerAnalytics
import io.reactivex.Completable as a_2
import io.reactivex.Observable as k_2
import io.reactivex.Scheduler as p_2
import app.mvp.BasePresenter

/**
 * State for one habit button. itemId and both calls are null until assigned.
 */
class HabitViewModel(
  val subscribeScheduler: p_2,
  val observeScheduler: p_2,
  val managerAnalytics: ManagerAnalytics
) : BasePresenter<HabitViewModel.HabitView>() {

  var itemId: String? = null
  var unCheckedCall: a_2? = null
  var checkedCall: a_2? = null

  interface HabitView {

    fun setChecked(checked: Boolean)

    fun showCompleted(checked: Boolean)

    fun updateCount(count: Int)

    fun showError(throwable: Throwable)

    fun observeChecked(): k_2<Boolean>

    fun setClickable(isClickable: Boolean)

    fun setCheckedPending(isPending: Boolean)
  }
}
