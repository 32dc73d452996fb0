package habits

import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * A habit button's tap: the view model's call for the new state (check or uncheck) runs on its
 * background scheduler (observeScheduler), then the button shows that state on its main one
 * (subscribeScheduler, as the button builds it); a failed call shows its error and puts the button
 * back.
 */
class HabitToggleFunction(private val viewModel: HabitViewModel, private val checked: Boolean) :
    Function<Boolean, Observable<Any>> {

    override fun apply(t: Boolean): Observable<Any> {
        val call = (if (checked) viewModel.checkedCall else viewModel.unCheckedCall) ?: return Observable.empty()
        return call.subscribeOn(viewModel.observeScheduler)
            .observeOn(viewModel.subscribeScheduler)
            .andThen(Observable.just<Any>(checked))
            .doOnNext { viewModel.view?.setChecked(checked) }
            .doOnError {
                viewModel.view?.showError(it)
                viewModel.view?.setChecked(!checked)
            }
    }
}
