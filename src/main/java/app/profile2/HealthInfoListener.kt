package app.profile2

import com.lorriro.rest.model.me.DiabetesInfo
import com.lorriro.rest.model.me.SmokingInfo
import com.lorriro.rest.model.me.StressInfo
import org.threeten.bp.LocalDate

/**
 * Called after each health detail is saved. Diabetes has separate callbacks for saved and updated.
 */
interface HealthInfoListener {
    fun onDiabetesSaved(info: DiabetesInfo)
    fun onStressSaved(info: StressInfo)
    fun onDiabetesUpdated(info: DiabetesInfo)
    fun onDueDateSaved(date: LocalDate)
    fun onSmokingSaved(info: SmokingInfo)
}
