package app.base3

abstract class BasePresenter<T : BaseView> {

    private var disposables: lk.a_2

    var isAttached = false

    private var view: T? = null

    init {
        disposables = lk.a_2(0)
    }

    /**
     * onViewAttached runs before isAttached becomes true, so the callback still sees the presenter
     * as detached.
     */
    open fun attachView(view: T) {
        this.view = view
        this.view!!.onViewAttached()
        isAttached = true
    }

    open fun detachView() {
        disposables.c()
        view = null
        isAttached = false
    }

    open fun addDisposable(disposable: lk.b_2) {
        disposables.b(disposable)
    }
}
