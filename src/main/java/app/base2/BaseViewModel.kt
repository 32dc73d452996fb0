/*
 * Gives every subclassed view model one CompositeDisposable, which addDisposable fills with Rx
 * subscriptions.
 */
package app.base2

import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class BaseViewModel : ViewModel() {

    val disposables = CompositeDisposable()

    fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

}
