/*
 * Declares a presenter built from a reference-data service and two schedulers, plus the callback
 * through which it reports either an error or success.
 */
package init

import api.ReferenceDataLoader
import app.mvp.BasePresenter
import com.lorriro.rest.ResponseException
import io.reactivex.Scheduler

class InitDataLoader(val service: ReferenceDataLoader, io: Scheduler, mainThread: Scheduler) :
    BasePresenter<InitDataLoader.InitDataCallback>() {

    interface InitDataCallback {
        fun onError(e: ResponseException)
        fun onSuccess()
    }
}
