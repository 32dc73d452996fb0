package app.mvp

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Attachment is tracked only by view being non-null; attach and detach each throw when called
 * twice in a row.
 */
abstract class BasePresenter<T> {
    private val subscriptions = CompositeDisposable()

    var view: T? = null

    fun addSubscription(subscription: Disposable) {
        subscriptions.add(subscription)
    }

    open fun attach(view: T) {
        if (isAttached()) {
            throw IllegalStateException("View ${this.view} is already attached. Cannot attach $view")
        }

        this.view = view
    }

    open fun detach() {
        if (!isAttached()) {
            throw IllegalStateException("View is already detached")
        }

        this.view = null
        subscriptions.clear()
    }

    fun isAttached(): Boolean {
        return view != null
    }
}
