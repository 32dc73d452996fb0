package habits

import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * A habit button's tap: the view model's call for the new state (check or uncheck) runs, then the
 * button shows that state; a failed call shows its error and puts the button back.
 */
class HabitToggleFunction(private val viewModel: HabitViewModel, private val checked: Boolean) :
    Function<Boolean, Observable<Any>> {

    override fun apply(t: Boolean): Observable<Any> {
        val call = (if (checked) viewModel.checkedCall else viewModel.unCheckedCall) ?: return Observable.empty()
        return call.subscribeOn(viewModel.subscribeScheduler)
            .observeOn(viewModel.observeScheduler)
            .andThen(Observable.just<Any>(checked))
            .doOnNext { viewModel.view?.setChecked(checked) }
            .doOnError {
                viewModel.view?.showError(it)
                viewModel.view?.setChecked(!checked)
            }
    }
}
