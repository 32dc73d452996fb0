package units

import io.reactivex.functions.Action

/**
 * The account screen's completion callbacks on its UnitsPresenter; kind 0: the data export was
 * requested, which the view confirms.
 */
class UnitsResultAction(private val owner: UnitsPresenter, private val kind: Int) : Action {
    override fun run() {
        when (kind) {
            0 -> owner.view?.showExportSuccess()
        }
    }
}
