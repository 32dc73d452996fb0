/*
 * Base presenter that holds one nullable view and a set of Rx disposables. attach and detach must
 * alternate: calling either one twice in a row throws IllegalStateException. detach drops the view
 * and disposes every subscription added so far.
 */
package app.mvp

import io.reactivex.disposables.CompositeDisposable as a_2
import io.reactivex.disposables.Disposable as b_2

abstract class BasePresenter<T> {
    private val subscriptions = a_2()

    @JvmField var view: T? = null

    /**
     * Subscriptions added here are disposed on the next detach.
     */
    fun addSubscription(subscription: b_2) {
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
        // clear disposes the subscriptions but keeps the container usable, so a later attach can
        // add new ones.
        subscriptions.clear()
    }

    fun isAttached(): Boolean {
        return view != null
    }
}
