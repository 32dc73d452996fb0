/*
 * Compound view that inflates the daily progress layout into itself and forwards its three
 * properties to the inflated children. progress and goal go to the progress view's value and
 * maximum, and dayOfWeek turns a yyyy-MM-dd date string into a localized weekday label.
 */
package com.lorriro.feature.home.pelterio

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.allianz.wellness.R
import com.allianz.wellness.databinding.LayoutDailyProgressBinding
import java.text.SimpleDateFormat
import java.util.Locale

class PelteRioDailyView : ConstraintLayout {

    /**
     * The initial 0 here and in goal is stored without running the setter, so the inner progress
     * view keeps its own values until these are assigned.
     */
    var progress: Int = 0
        set(value) {
            field = value
            binding.progress.progressValue = value
        }
    var goal: Int = 0
        set(value) {
            field = value
            binding.progress.progressMax = value
        }
    var dayOfWeek: String = ""
        set(value) {
            field = value
            // The value is stored before parsing, so it is kept even when parse throws
            // ParseException on text that does not start with a yyyy-MM-dd date; a null result
            // leaves the label unchanged.
            val parsedDate = dateParser.parse(field)
            if (parsedDate != null) {
                // The weekday name is produced in English so it matches these literals whatever
                // the device locale; any other result clears the label.
                binding.label.text = when (dayNameFormat.format(parsedDate)) {
                    "Monday" -> resources.getString(R.string.weekly_target_label_day_monday)
                    "Tuesday" -> resources.getString(R.string.weekly_target_label_day_tuesday)
                    "Wednesday" -> resources.getString(R.string.weekly_target_label_day_wednesday)
                    "Thursday" -> resources.getString(R.string.weekly_target_label_day_thursday)
                    "Friday" -> resources.getString(R.string.weekly_target_label_day_friday)
                    "Saturday" -> resources.getString(R.string.weekly_target_label_day_saturday)
                    "Sunday" -> resources.getString(R.string.weekly_target_label_day_sunday)
                    else -> ""
                }
            }
        }

    val binding: LayoutDailyProgressBinding
    private val dateParser = SimpleDateFormat("yyyy-MM-dd")
    private val dayNameFormat = SimpleDateFormat("EEEE", Locale.ENGLISH)

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Inflating with this as root attaches the layout and returns this view, so bind finds the
        // children inside it.
        val root = LayoutInflater.from(context).inflate(R.layout.layout_daily_progress, this)
        binding = LayoutDailyProgressBinding.bind(root)
    }
}
