package habits

import com.lorriro.analytics.ManagerAnalytics
import ik.a_2
import ik.k_2
import ik.p_2
import app.mvp.BasePresenter

/**
 * State for one habit button. habitId and both disposables are null until assigned.
 */
class HabitViewModel(
  val subscribeScheduler: p_2,
  val observeScheduler: p_2,
  val managerAnalytics: ManagerAnalytics
) : BasePresenter<HabitViewModel.HabitView>() {

  var habitId: String? = null
  var toggleDisposable: a_2? = null
  var checkedDisposable: a_2? = null

  interface HabitView {

    fun setChecked(checked: Boolean)

    fun updateCount(count: Int)

    fun showError(throwable: Throwable)

    fun observeChecked(): k_2<Boolean>

    fun setClickable(isClickable: Boolean)

    fun setCheckedPending(isPending: Boolean)
  }
}
