/*
 * Manual-entry screen for an HbA1c reading, built on the shared input fragment. loadArguments
 * takes its services from the app component, then shows the unit label chosen by the presenter's
 * format and any existing value. isValueValid parses the typed text and writes it into logData as
 * a percentage, converting from mmol/mol when that is the active unit.
 */
package app.hba1c

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import api.SchedulerProvider
import app.challenge.actions.ErrorReporter
import app.di.AppComponentImpl
import com.allianz.wellness.databinding.ManualAddInputBinding
import dagger.internal.DoubleCheck
import io.reactivex.android.schedulers.AndroidSchedulers
import app.onboarding2.Hba1cPresenter
import app.onboarding2.Hba1cValue
import app.util.show
import com.allianz.wellness.R
import com.lorriro.LorriroApp
import com.lorriro.remoteconfig.Hba1cFormat
import java.math.BigDecimal

class ManualAddHba1cFragment : ManualAddInputFragment() {

    private lateinit var hba1cPresenter: Hba1cPresenter
    private lateinit var hba1cFormat: Hba1cFormat

    override val screenName: String
        get() = "ManualAddHba1cFragment"

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun loadArguments(rootView: View) {
        super.loadArguments(rootView)

        val appComponentImpl = LorriroApp.instance.component as AppComponentImpl
        modelManager = appComponentImpl.infoStoreProvider.get()
        managerAnalytics = DoubleCheck.lazy(appComponentImpl.managerAnalyticsProvider)
        this.dataPointEditor = appComponentImpl.progressServiceProvider.get()
        this.dataPointCreator = appComponentImpl.trackerServiceProvider.get()
        this.observeScheduler = AndroidSchedulers.mainThread()
        this.subscribeScheduler = SchedulerProvider.provideInstance()
        this.crashReporter = ErrorReporter()
        this.hba1cPresenter = appComponentImpl.hba1cPresenter()
        context?.let {
            hba1cFormat = hba1cPresenter.format
            this.binding!!.run {
                textMetric.text = metricsInfo.getMetricName(logData.dataFormat)
                inputMetric.text = if (hba1cFormat == Hba1cFormat.PERCENTAGE) it.getString(R.string.percentage) else it.getString(R.string.mmol_mol)
                inputMetric.show()
                logData.value?.let {
                    val value = it.toFloat()
                    // A stored zero shows an empty field rather than a formatted zero. Other
                    // values are shown without their unit, since the unit has its own label.
                    if (value == 0.0f) {
                        inputValue.setText("")
                    } else {
                        inputValue.setText(hba1cPresenter.formatValueWithOptionalUnit(Hba1cValue(value), isUnit = false))
                    }
                }
            }
        }
    }

    override fun isValueValid(): Boolean {
        val input = binding!!.inputValue.text?.toString().orEmpty()
        // Empty or non-numeric text is invalid and leaves logData untouched. Any number that
        // parses is accepted and stored, so this check also has a side effect.
        if (input.isEmpty()) return false
        val inputValue: Float? = input.toFloatOrNull()
        return inputValue?.let { value ->
            logData.value = if (hba1cFormat == Hba1cFormat.PERCENTAGE) {
                value
            } else {
                // Converts mmol/mol to percentage, rounded to one decimal
                BigDecimal(value.div(10.929f).plus(other = 2.15f).toString()).setScale(1, BigDecimal.ROUND_HALF_EVEN).toFloat()
            }
        } != null
    }

    override fun getScreenName2(): String = "ManualAddHba1cFragment"

    override fun inflateView(inflater: LayoutInflater, container: ViewGroup?): View {
        this.binding = ManualAddInputBinding.inflate(inflater, container, false)
        this.dateIndicator = this.binding!!.textDate
        return this.binding!!.root
    }
}
