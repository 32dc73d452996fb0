package app.profile2

import com.lorriro.rest.model.me.DiabetesInfo
import com.lorriro.rest.model.me.SmokingInfo
import com.lorriro.rest.model.me.StressInfo
import org.threeten.bp.LocalDate

/**
 * Asked to edit one health detail of the journey, with its current value (null when none is
 * known). Diabetes has one call for prevention (saved) and one for management (updated).
 */
interface HealthInfoListener {
    fun onDiabetesSaved(info: DiabetesInfo?)
    fun onStressSaved(info: StressInfo?)
    fun onDiabetesUpdated(info: DiabetesInfo?)
    fun onDueDateSaved(date: LocalDate?)
    fun onSmokingSaved(info: SmokingInfo?)
}
