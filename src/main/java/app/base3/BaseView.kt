/*
 * Callbacks a presenter uses to drive progress, errors and attachment on its view.
 */
package app.base3

import com.lorriro.rest.ResponseException

interface BaseView {

    fun showProgress()

    fun hideProgress()

    fun showError3(error: ResponseException)

    fun onViewAttached()
}
