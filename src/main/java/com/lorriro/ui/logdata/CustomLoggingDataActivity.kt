/*
 * Shows one log entry for viewing or editing: it picks an input fragment by the entry's data
 * format and unit, sets a matching toolbar title, and wires change/delete and save buttons. The
 * entry comes from a "log_data" extra, or, for an ACTION_VIEW intent with data, is built as a
 * zero-value weight entry in the user's weight unit. The flag refreshPending gates every fragment
 * rebuild in refresh. The two loaders clear it while user units or locale-dependent data formats
 * are fetched, and updateFragmentAllowance or showFragment set it again.
 */
package com.lorriro.ui.logdata

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import api.SchedulerProvider
import app.base3.BaseToolbarActivity
import app.hba1c.DurationLogDataFragment
import app.hba1c.LogDataFragment
import app.hba1c.ManualAddHba1cFragment
import app.hba1c.ManualAddInputFragment
import app.hba1c.SleepLogFragment
import app.hba1c.WeightLogFragment
import app.logdata.CustomLoggingPresenter
import app.logdata.LogDataClickListener
import app.logdata.WeightUnitsConsumer
import app.ui.UiUtils
import com.allianz.wellness.R
import com.allianz.wellness.databinding.ActivityCustomLoggingBinding
import com.lorriro.feature.main.MainActivity
import com.lorriro.rest.ResponseException
import com.lorriro.rest.model.dashboard.LogData
import com.lorriro.rest.model.data.MetricUnit
import com.lorriro.rest.model.data.dataformats.DataFormat
import com.lorriro.rest.model.data.metrics.MetricsInfo
import com.lorriro.rest.model.me.units.UserCalteTro
import app.di.AppComponent
import app.di.AppComponentImpl
import dagger.internal.DoubleCheck
import init.InitDataObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.observers.ConsumerSingleObserver
import org.threeten.bp.ZoneId
import androidx.viewbinding.ViewBindings
import android.view.View
/**
 * Acts as the presenter's view: the presenter calls back into showLoading, showError3,
 * updateFragmentAllowance and showFragment.
 */
class CustomLoggingDataActivity : BaseToolbarActivity(), CustomLoggingPresenter.CustomLoggingView {
    private lateinit var binding: ActivityCustomLoggingBinding
    var logData: LogData? = null
    /**
     * True only when refresh may build and attach a fragment, so a refresh during a pending load
     * does nothing.
     */
    private var refreshPending = false
    var currentFragment: LogDataFragment? = null
    private lateinit var presenter: CustomLoggingPresenter

    companion object {
        @JvmField
        val SUPPORTED_DATA_FORMATS = setOf(
            DataFormat.CYCLING,
            DataFormat.FOOD_DRINK_CONSUMPTION,
            DataFormat.HBA1C,
            DataFormat.RUN,
            DataFormat.SLEEP,
            DataFormat.STEPS,
            DataFormat.SWIMMING,
            DataFormat.WEIGHT,
            DataFormat.WORKOUT)

        fun createIntent(context: Context, logData: LogData): Intent {
            // Rejects an entry only when both checks fail, so any format with a DURATION_MINUTES
            // unit passes; for example, an unlisted HIKING entry in minutes is accepted.
            if (!SUPPORTED_DATA_FORMATS.contains(DataFormat.fromString(logData.dataFormat))
            && MetricUnit.fromString(logData.unitType) != MetricUnit.DURATION_MINUTES
            ) {
                throw IllegalArgumentException("The log data supplied is not " +
                    "supported: $logData")
            }
            val intent = Intent(context, CustomLoggingDataActivity::class.java)
            intent.putExtra("log_data", logData)
            return intent
        }
    }

    override fun updateFragmentAllowance(allowed: Boolean) {
        // The presenter uses this to allow or block the next refresh once its loading finishes.
        refreshPending = allowed
    }

    override fun showLoading(loading: Boolean) = setProgressVisible(loading)

    override fun injectComponent(component: AppComponent) {
        // The cast assumes the concrete component. presenter is lateinit, so it must be set here
        // before onCreate calls attachView, or that call throws.
        val appComponent = component as AppComponentImpl
        modelManager = appComponent.infoStoreProvider.get()
        managerAnalytics = DoubleCheck.lazy(appComponent.managerAnalyticsProvider)
        loginManager = appComponent.sessionManagerProvider.get()
        presenter = CustomLoggingPresenter(AndroidSchedulers.mainThread(),
            SchedulerProvider.provideInstance(),
            appComponent.userServiceProvider.get(),
            appComponent.accountUnitPreferencesProvider.get(),
            appComponent.referenceDataLoaderProvider.get()
        )
    }

    override fun showError3(e: ResponseException) = UiUtils.showErrorSnackbar(this, e)

    override val screenName: String
        get() = ""

    override fun refresh() {
        // Skips the rebuild while units or data formats are still loading.
        if (!refreshPending) return
        var logFragment: LogDataFragment? = null
        // Throws if no entry was resolved, for example when the "log_data" extra is absent.
        val activityLogData = logData!!
        val logDataFormat = activityLogData.dataFormat
        if (logDataFormat != null) {
            // Order matters: WEIGHT and SLEEP win before the unit check, so a weight entry in
            // minutes still gets WeightLogFragment, while a RUN in minutes gets
            // DurationLogDataFragment ahead of the HBA1C and generic cases.
            logFragment = when {
                DataFormat.fromString(logDataFormat) == DataFormat.WEIGHT ->
                    WeightLogFragment()
                DataFormat.fromString(logDataFormat) == DataFormat.SLEEP ->
                    SleepLogFragment()
                MetricUnit.fromString(activityLogData.unitType) == MetricUnit.DURATION_MINUTES ->
                    DurationLogDataFragment()
                DataFormat.fromString(logDataFormat) == DataFormat.HBA1C ->
                    ManualAddHba1cFragment()
                else -> ManualAddInputFragment()
            }
            val bundle = Bundle()
            // The fragment reads the entry back from its arguments under "key_log_data".
            bundle.putParcelable("key_log_data", activityLogData)
            logFragment.arguments = bundle
        }
        // A null data format leaves no fragment, so nothing is shown or replaced.
        if (logFragment == null) return

        val value = logData?.value
        if (value != null) {
            // The fragment's computeOffset result for the entry's value is used directly as the
            // visibility of the change/delete button.
            binding.btnChangeOrDelete.visibility = logFragment.computeOffset(value.toFloat())
        }
        var title = ""
        var titleId: Int
        // An empty or null format leaves the title blank.
        if (!logData?.dataFormat.isNullOrEmpty()) {
            // Most formats wrap their label with titleWithInput; calories and HbA1c use their
            // plain string, and unknown formats show the raw format text.
            title = when (DataFormat.fromString(logData?.dataFormat)) {
                DataFormat.CYCLING -> titleWithInput(
                    getString(R.string.log_data_title_cycling))
                DataFormat.HIKING -> titleWithInput(
                    getString(R.string.log_data_title_hiking))
                DataFormat.RUN -> titleWithInput(
                    getString(R.string.log_data_title_run))
                DataFormat.SLEEP -> titleWithInput(
                    getString(R.string.log_data_title_sleep))
                DataFormat.SWIMMING -> titleWithInput(
                    getString(R.string.log_data_title_swimming))
                DataFormat.WEIGHT -> titleWithInput(
                    getString(R.string.log_data_title_weight))
                DataFormat.WORKOUT -> titleWithInput(
                    getString(R.string.log_data_title_workout))
                DataFormat.STEPS -> titleWithInput(
                    getString(R.string.log_data_title_steps))
                DataFormat.FOOD_DRINK_CONSUMPTION -> {
                    titleId = R.string.log_data_title_calories
                    getString(titleId)
                }
                DataFormat.ACTIVITY -> titleWithInput(
                    getString(R.string.log_data_title_activity))
                DataFormat.HBA1C -> {
                    titleId = R.string.hba1c
                    getString(titleId)
                }
                else -> {
                    logData!!.dataFormat
                }
            }
        }
        supportActionBar?.title = title
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.container, logFragment, logFragment.screenName2)
        // Allows the commit even after state is saved, because refresh can run from async
        // callbacks; the transaction may then be lost on restore.
        fragmentTransaction.commitAllowingStateLoss()
        currentFragment = logFragment
    }

    public override fun setupLayout() {
        super.setupLayout()
        // Both loaders must succeed. updateDataFormatsIfNeeded is on the left of &&, so it always
        // runs, even when units are still loading.
        refreshPending = resolveLogData()
        refreshPending = updateDataFormatsIfNeeded() && refreshPending
        // An entry without an id is new, so the button offers changing the day instead of
        // deleting.
        if (logData?.id.isNullOrEmpty()) {
            binding.btnChangeOrDeleteText.text = getString(R.string.log_data_change_day)
        } else {
            binding.btnChangeOrDeleteText.text = getString(R.string.log_data_delete)
        }
        // The second argument selects the action: 0 for change/delete, 1 for save.
        binding.btnChangeOrDelete.setOnClickListener(LogDataClickListener(this, 0))
        binding.buttonSave.setOnClickListener(LogDataClickListener(this, 1))
        refresh()
    }

    public override fun onBackPressed() {
        onBackPressedDispatcher.onBackPressed()
        // When this screen opened its own task, it starts the main screen first, so back does not
        // leave the app.
        if (this.isTaskRoot()) {
            this.startActivity(MainActivity.createIntent(this, null))
            this.finish()
        } else {
            this.finish()
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the entry animation applies to this launch.
        overridePendingTransition(R.anim.fade_in_quick, R.anim.activity_no_animation)
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_custom_logging, null, false)
        // i tracks the id being checked, so the exception names the first missing view; for
        // example, a layout without button_container reports that id.
        var i = R.id.btnChangeOrDelete
        val btnChangeOrDelete = ViewBindings.findChildViewById<View>(view, R.id.btnChangeOrDelete) as RelativeLayout?
        if (btnChangeOrDelete != null) {
            i = R.id.btnChangeOrDeleteText
            val btnChangeOrDeleteText = ViewBindings.findChildViewById<View>(view, R.id.btnChangeOrDeleteText) as TextView?
            if (btnChangeOrDeleteText != null) {
                i = R.id.button_container
                val buttonContainer = ViewBindings.findChildViewById<View>(view, R.id.button_container) as LinearLayout?
                if (buttonContainer != null) {
                    i = R.id.buttonSave
                    val buttonSave = ViewBindings.findChildViewById<View>(view, R.id.buttonSave) as RelativeLayout?
                    if (buttonSave != null) {
                        i = R.id.button_save_text
                        val btnSaveText = ViewBindings.findChildViewById<View>(view, R.id.button_save_text) as TextView?
                        if (btnSaveText != null) {
                            i = R.id.container
                            val cnt = ViewBindings.findChildViewById<View>(view, R.id.container) as FrameLayout?
                            if (cnt != null) {
                                // Binding is built only after all six views exist, and presenter
                                // attach and setupLayout run only on this path.
                                binding = ActivityCustomLoggingBinding.bind(view as RelativeLayout)
                                setContentView(binding.root)
                                presenter.attachView(this)
                                setupLayout()
                                return
                            }
                        }
                    }
                }
            }
        }
        val resourceName = "Missing required view with ID: ".plus(view.resources.getResourceName(i))
        throw NullPointerException(resourceName)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replaces the stored intent so resolveLogData reads the new extras or data URI, not the
        // launch intent.
        setIntent(intent)
        refreshPending = resolveLogData()
        // Same ordering as setupLayout: the data-format reload is always checked.
        refreshPending = updateDataFormatsIfNeeded() && refreshPending
        refresh()
    }

    override fun onPause() {
        // Matches the fade used in onCreate for leaving.
        overridePendingTransition(R.anim.activity_no_animation, R.anim.fade_out_quick)
        super.onPause()
    }

    /**
     * Inserts the format label into the shared log_data_title_input template.
     */
    private fun titleWithInput(title: String): String = getString(
        R.string.log_data_title_input, title
    )

    // Returns false while the data formats are being reloaded.
    private fun updateDataFormatsIfNeeded(): Boolean {
        // After a locale change, cached data-format and metrics info is cleared and refetched
        // through InitDataObserver. False is returned so refresh waits for that data.
        if (modelManager.isLocaleChanged()) {
            modelManager.dataformatsInfo.clear()
            modelManager.metricsInfo.clear()
            presenter.view?.showLoading(true)
            presenter.addDisposable(presenter.restClientForInit.getInitialData(InitDataObserver(presenter),
                ZoneId.systemDefault()))
            presenter.view?.showLoading(true)
        } else {
            return true
        }
        return false
    }

    // Returns false while the user's units are still being loaded.
    private fun resolveLogData(): Boolean {
        // A VIEW intent with a data URI always logs weight, so it needs the user's weight unit
        // first.
        if (Intent.ACTION_VIEW == intent.action && intent.data != null) {
            val userCalteTro: UserCalteTro? = presenter.modelManagerUnitConversion.getObject() as UserCalteTro?
            if (userCalteTro == null) {
                // Without cached units it fetches them asynchronously; WeightUnitsConsumer 0
                // handles success and 1 handles failure, and the subscription is held by the
                // presenter for disposal.
                val unitsRequest = presenter.api.getUserUnits()
                    .subscribeOn(presenter.subscribeScheduler)
                    .observeOn(presenter.observeScheduler)
                val observer = ConsumerSingleObserver<UserCalteTro>(
                    WeightUnitsConsumer(presenter, 0), WeightUnitsConsumer(presenter, 1))
                unitsRequest.subscribe(observer)
                presenter.addDisposable(observer)
                presenter.view?.showLoading(true)
                return false
            }
            // Builds a new weight entry with value 0 in the user's unit; weightUnit!! throws if
            // the stored units lack one.
            logData = LogData(
                DataFormat.WEIGHT.value, userCalteTro.weightUnit!!.value,
                MetricsInfo.Type.WEIGHT.value, 0F)
        } else {
            // May be null if the extra is missing, which refresh does not guard against.
            logData = intent
                .getParcelableExtra("log_data")
        }
        return true
    }

    override fun showFragment(logData: LogData) {
        // This only stores the entry and marks a refresh. The fragment is built on the next
        // refresh call.
        refreshPending = true
        // Replaces the entry that refresh and the button labels read.
        this.logData = logData
    }
}
