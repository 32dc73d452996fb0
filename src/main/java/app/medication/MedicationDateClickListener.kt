/*
 * Click handler bound to a MedicationDueDateFragment, where the action code picks the response.
 * Code 0 opens a BoundedDatePickerDialog seeded from the fragment's journey due date, and a
 * DateSetListener wrapping the fragment receives the picked date. Any other code asks the host
 * MedicationActivity to show a new MedicationEstimatedDateFragment.
 */
package app.medication

import app.profile2.DateSetListener
import android.view.View
import app.metrics.DateUtil
import com.lorriro.feature.settings.profile.details.medication.MedicationActivity
import com.lorriro.feature.settings.profile.details.medication.MedicationDueDateFragment
import com.lorriro.feature.settings.profile.details.medication.MedicationEstimatedDateFragment
import ui.BoundedDatePickerDialog

class MedicationDateClickListener(
    private val fragment: MedicationDueDateFragment,
    private val action: Int
) :
    View.OnClickListener {

    // 0 opens the due date picker, any other value the estimated date screen
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                val pregnancyInfo = fragment.journeyInfo
                // journeyInfo may be null, so the value handed to DateUtil.toCalendar can be null.
                val calendar = DateUtil.toCalendar(pregnancyInfo?.dueDate)
                val listener = DateSetListener(fragment)
                val context = fragment.context
                // A detached fragment has no context, so the click does nothing then.
                if (context != null) {
                    BoundedDatePickerDialog(context, listener, calendar, 0L, 280L).show()
                }
            }
            else -> {
                val estimatedDateFragment = MedicationEstimatedDateFragment()
                (fragment.activity as MedicationActivity).showFragment(estimatedDateFragment)
            }
        }
    }
}
