/*
 * Turns a Boolean stream from the init-data load into callback calls: true means success, while
 * false and any stream error both reach the callback as a ResponseException, and completion does
 * nothing.
 */
package init

import logging.Logger
import com.lorriro.rest.ResponseException

class InitDataObserver(val callback: InitDataLoader.InitDataCallback) : io.reactivex.observers.DisposableObserver<Boolean>() {
    override fun onError(throwable: Throwable) {
        Logger.e(throwable, "Error loading init data")
        callback.onError(ResponseException(throwable))
    }

    override fun onComplete() {
        // empty
    }

    override fun onNext(value: Boolean) {
        if (value as Boolean) {
            callback.onSuccess()
        } else {
            callback.onError(ResponseException("Error loading init data"))
        }
    }
}
