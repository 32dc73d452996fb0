/*
 * Holds a nullable view between attachView and detachView and collects subscriptions that
 * detachView clears, so nothing remains bound to a detached view.
 */
package app.base3

abstract class BasePresenter<T : BaseView> {

    private var disposables: io.reactivex.disposables.CompositeDisposable

    var isAttached = false

    @JvmField
    var view: T? = null

    init {
        disposables = io.reactivex.disposables.CompositeDisposable()
    }

    open fun attachView(view: T) {
        this.view = view
        // The view's onViewAttached runs before isAttached becomes true.
        this.view!!.onViewAttached()
        isAttached = true
    }

    open fun detachView() {
        disposables.clear()
        view = null
        isAttached = false
    }

    open fun addDisposable(disposable: io.reactivex.disposables.Disposable) {
        disposables.add(disposable)
    }
}
