/*
 * One Consumer class serves three callbacks, chosen by kind. Kind 0 stores the loaded units and
 * shows them, kind 1 reports a load error, and any other kind reports an error without changing
 * the loading state. payload is cast to the type its kind expects, so a mismatched pair throws
 * ClassCastException.
 */
package units

import com.lorriro.rest.ResponseException
import com.lorriro.rest.model.me.units.UserCalteTro
import io.reactivex.functions.Consumer as e_2

class UnitsResultConsumer(private val owner: UnitsPresenter, private val kind: Int) : e_2<Any> {
    override fun accept(payload: Any) {
        when (kind) {
            0 -> {
                val units = payload as UserCalteTro
                owner.gateway.saveObject(units)
                owner.savedUnits = units
                owner.editedUnits = units.copy()
                owner.notifyUnitsChanged()
                owner.view?.setLoading(false)
            }
            1 -> {
                val error = payload as Throwable
                owner.view?.showError(ResponseException(error))
                owner.view?.setLoading(false)
            }
            else -> {
                val error = payload as Throwable
                owner.view?.showError(ResponseException(error))
            }
        }
    }
}
