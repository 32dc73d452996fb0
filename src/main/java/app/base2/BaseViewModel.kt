package app.base2

import androidx.lifecycle.ViewModel
import lk.a_2
import lk.b_2

abstract class BaseViewModel : ViewModel() {

    val disposables = a_2(0)

    /**
     * Every subclass disposable goes into the one shared disposables holder.
     */
    fun addDisposable(disposable: b_2) {
        disposables.b(disposable)
    }

}
