/*
 * Declares a presenter built from a UserService and two nullable schedulers, together with the
 * contract its view must meet. The class body adds nothing to BasePresenter, so attach, detach and
 * clearing of subscriptions come from there.
 */
package app.medication

import api.UserService
import app.mvp.BasePresenter
import com.lorriro.rest.ResponseException
import com.lorriro.rest.model.me.DiabetesInfo
import com.lorriro.rest.model.me.SmokingInfo
import com.lorriro.rest.model.me.StressInfo
import io.reactivex.Observable as k_2
import io.reactivex.Scheduler as p_2
import org.threeten.bp.LocalDate

class MedicationInfoPresenter(restClientUser: UserService,
                              ioScheduler: p_2?,
                              uiScheduler: p_2?) :
    BasePresenter<MedicationInfoPresenter.MedicationInfoView>() {

    /**
     * The view offers a result stream and callbacks for save completion, errors, the due date and
     * each saved topic.
     */
    interface MedicationInfoView {
        val resultObservable: k_2<Any>

        fun onSaveComplete()
        fun showError2(error: ResponseException)

        fun showDueDate(dueDate: LocalDate)

        fun onStressSaved(stressInfo: StressInfo)
        fun onSmokingSaved(smokingInfo: SmokingInfo)
        /**
         * sendResult is passed through as given alongside the saved DiabetesInfo.
         */
        fun onDiabetesSaved(diabetesInfo: DiabetesInfo, sendResult: Boolean)
    }
}
