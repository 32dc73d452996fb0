/*
 * Lets the user type one numeric measurement for a log entry, shows the metric name and unit
 * beside it, and stores the parsed number in logData.value. onCreate picks the allowed decimals
 * from the unit and builds a locale DecimalFormat. loadArguments fills the views and then
 * registers the fragment as its own TextWatcher. On each edit, beforeTextChanged saves the old
 * text and onTextChanged records where the cursor should land. afterTextChanged then reparses,
 * regroups and rewrites the text, using adjustCursor to keep the cursor beside the same digit.
 */
package app.hba1c

import app.onboarding3.EditorActionListener
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.allianz.wellness.databinding.ManualAddInputBinding
import app.medication.EmptyIterators
import app.metrics.UnitFormatter
import app.util.hide
import app.util.show
import com.allianz.wellness.R
import com.lorriro.rest.model.data.MetricUnit
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.ParseException
import logging.Logger

open class ManualAddInputFragment : LogDataFragment(), TextWatcher {

    /**
     * Cursor index set in onTextChanged and shifted by adjustCursor before afterTextChanged
     * applies it with setSelection.
     */
    private var cursorPosition = 0
    protected var binding: ManualAddInputBinding? = null
    private var maxDecimals = 0
    private lateinit var format: DecimalFormat
    /**
     * Both separators start as a space and are replaced by the locale symbols in onCreate.
     */
    private var decimalSeparator = ' '
    private var groupingSeparator = ' '
    var previousText: String = ""

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun isValueValid(): Boolean {
            // A missing value is invalid; otherwise the bounds are exclusive, so 0 and 1000000
            // both fail.
            val value = logData.value ?: return false
            return (value > 0 && value < 1000000)
        }

    override fun getInvalidMessageRes(): Int {
            return R.string.log_data_invalid_input
        }

    override fun loadArguments(rootView: View) {
        super.loadArguments(rootView)

        if (activity == null) {
            return
        }

        //Set data format text
        var dataText = logData.dataFormat
        // The metric name from metricsInfo replaces dataFormat only when that name is non-empty,
        // and nothing is written when dataFormat itself is empty.
        if (!dataText.isEmpty()) {
            val metricType = logData.metricType
            if (metricType.isNotEmpty()) {
                if (metricsInfo.getMetricName(metricType).isNotEmpty()) {
                    dataText = metricsInfo.getMetricName(metricType)
                }
            }
            binding!!.textMetric.text = dataText
        }

        //Set unit text
        val unitType = logData.unitType
        val unit = unitsInfo.getUnit(unitType)

        // The unit label is hidden whenever the type is null or empty or no unit is found for it.
        if (unitType == null || unitType.isEmpty() || unit == null) {
            binding!!.inputMetric.hide()
        } else {
            binding!!.inputMetric.text = unit.abbreviation
            binding!!.inputMetric.show()
        }

        //Set measure value
        val value: Float = logData.value ?: 0f
        // Zero or missing values leave the field empty instead of showing 0; a prefilled value
        // gets the cursor at its end.
        if (value > 0) {
            val formatted: String = UnitFormatter.formatDecimal(value.toDouble(), 0, maxDecimals)
            binding!!.inputValue.setText(formatted)
            binding!!.inputValue.setSelection(formatted.length)
        } else {
            binding!!.inputValue.setText("")
        }
        binding!!.inputValue.setOnEditorActionListener(EditorActionListener(this))
        if (0 == maxDecimals) {
            // Without decimals only digits can be typed
            binding!!.inputValue.keyListener = DigitsKeyListener.getInstance("0123456789")
        }
        // Registered after the initial setText, so prefilling does not run through
        // afterTextChanged.
        binding!!.inputValue.addTextChangedListener(this)
    }

    private fun adjustCursor(previousText: String, updatedText: String) {
        var numSeparatorsPrevious = 0
        for (c in previousText) {
            if (c == groupingSeparator) {
                numSeparatorsPrevious++
            }
        }
        var numSeparators = 0
        for (c in updatedText) {
            if (c == groupingSeparator) {
                numSeparators++
            }
        }
        // Each grouping separator added by reformatting pushes the cursor one place right, and
        // each one removed pulls it left. Example with ',' as separator: typing a fourth 9 after
        // 999 gives cursor 4; "9999" becomes "9,999", separators go from 0 to 1, so the cursor
        // moves to 5, after the last 9.
        if (numSeparators > numSeparatorsPrevious && cursorPosition < updatedText.length) {
            // move right
            cursorPosition++
        } else if (numSeparators < numSeparatorsPrevious && cursorPosition > 0) {
            // move left
            cursorPosition--
        }
        // Clamps the result into 0..updatedText.length so setSelection gets a valid index.
        if (cursorPosition > updatedText.length) {
            // reset value if it is too far out
            cursorPosition = updatedText.length
        } else if (cursorPosition < 0) {
            // reset value if it is too far out
            cursorPosition = 0
        }
    }

    override fun afterTextChanged(s: Editable) {
        if (s.toString().trim { it <= ' ' }.isEmpty()) {
            // Clearing the field stores 0, which isValueValid rejects.
            logData.value = 0f
            return
        }
        val str = s.toString().trim { it <= ' ' }
        // Wait for the digits after a decimal separator typed at the end
        if (str.indexOf(decimalSeparator.toString(), 0) == str.length - 1) {
            return
        }
        var number: Number?
        try {
            // The listener is removed so the setText calls below do not re-enter afterTextChanged;
            // finally puts it back even when parsing fails.
            binding!!.inputValue.removeTextChangedListener(this)
            // Grouping separators are stripped so the user's own grouping does not affect parsing.
            val value = str.replace(groupingSeparator.toString(), "")
            number = format.parse(value)
            // Numbers above 1000000 restore the text saved in beforeTextChanged, with the cursor
            // at its end.
            if (number != null && number.toDouble() > 1000000) {
                binding!!.inputValue.setText(previousText)
                binding!!.inputValue.setSelection(previousText.length)
            } else {
                // Formatting with RoundingMode.DOWN truncates extra decimals; for example, 3.149
                // is shown as 3.14 when two decimals are allowed.
                val newText = format.format(number!!.toDouble())
                adjustCursor(previousText, newText)
                binding!!.inputValue.setText(newText)
                binding!!.inputValue.setSelection(cursorPosition)
                logData.value = number.toFloat()
            }
        } catch (e: ParseException) {
            // On a parse failure the text and logData.value stay unchanged.
            Logger.error(e, "Failed to parse %s", str)
        } finally {
            binding!!.inputValue.addTextChangedListener(this)
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        Logger.trace("beforeTextChanged(%s, start=%d, after=%d, count=%d", s, start, after, count)
        previousText = s.toString()
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        Logger.trace("onTextChanged(%s, start=%d, before=%d, count=%d)", s, start, before, count)
        var n = start
        // An insertion (before is 0) puts the cursor after the inserted characters at start +
        // count; a deletion or replacement leaves it at start.
        if (before <= 0) {
            n += count
        }
        cursorPosition = n
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only kilometre and percentage units get two decimals; every other unit keeps 0 and takes
        // whole numbers.
        if (MetricUnit.fromString(logData.unitType) == MetricUnit.DISTANCE_KILOMETERS || MetricUnit.fromString(logData.unitType) == MetricUnit.PERCENTAGE) {
            maxDecimals = 2
        }
        // format is lateinit and read by afterTextChanged, so this setup must run before any text
        // change.
        format = DecimalFormat.getInstance() as DecimalFormat
        format.minimumFractionDigits = 0
        format.maximumFractionDigits = maxDecimals
        format.roundingMode = RoundingMode.DOWN
        decimalSeparator = format.decimalFormatSymbols.decimalSeparator
        groupingSeparator = format.decimalFormatSymbols.groupingSeparator
    }

    override fun inflateView(inflater: LayoutInflater, container: ViewGroup?): View? {
        binding = ManualAddInputBinding.inflate(inflater, container, false)
        dateIndicator = (binding!!.textDate)
        return binding!!.root
    }

    override val screenName: String
        get() {
            // Builds "LogActivity" followed by "/" and each element the iterator yields.
            val loopIncluder = EmptyIterators.empty()
            var returnValue = "LogActivity"
            while (loopIncluder.hasNext()) {
                returnValue += "/" + loopIncluder.next()
            }
            return returnValue
        }

    override fun getScreenName2(): String {
        return "ManualAddInputFragment"
    }

    companion object {
        const val DEFAULT_INDEX = 0
        const val DEFAULT_FLAG = 0
    }
}
