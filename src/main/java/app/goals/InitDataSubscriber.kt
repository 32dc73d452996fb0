package app.goals

import io.reactivex.observers.DisposableObserver
import logging.Logger

/**
 * The progress tab's reload of the reference data (TargetScreenConsumer kind 1): when it is in,
 * the view loads again; when it fails, the error state stays.
 */
class InitDataSubscriber(private val view: TargetsPresenter.TargetsView) : DisposableObserver<Boolean>() {

    override fun onNext(result: Boolean) {
        if (result) view.initDataLoaded() else showRetry()
    }

    override fun onError(e: Throwable) {
        Logger.logError(e, "Error loading init data")
        showRetry()
    }

    override fun onComplete() {}

    private fun showRetry() {
        view.showError(true)
        view.setContentVisible(false)
        view.showLoading(false)
    }
}
