/*
 * The lifecycle drives a presenter. injectComponent must build the presenter before onCreate
 * reaches presenter.attach, or the lateinit throws. Each onResume asks for the widget's history
 * again, and onDestroy detaches. The presenter answers through the ProgressHistoryView methods for
 * loading, empty, error and data. A row tap comes back through onDataPointClicked, which wraps the
 * point with its position and the widget's units and metric into a LogData for the logging screen.
 */
package com.lorriro.feature.progress.widgets.history

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import api.SchedulerProvider
import app.base3.BaseToolbarActivity
import app.di.AppComponent
import app.di.AppComponentImpl
import app.progress.ProgressHistoryAdapter
import app.progress.ProgressHistoryContainer
import app.progress.ProgressHistoryPresenter
import app.util.setVisibleOrGone
import com.allianz.wellness.R
import com.allianz.wellness.databinding.ActivityWidgetHistoryBinding
import com.lorriro.rest.ResponseException
import com.lorriro.rest.model.dashboard.LogData
import com.lorriro.rest.model.dashboard.ProgressHistoryDataPoints
import com.lorriro.storage.model.Widget
import com.lorriro.ui.logdata.CustomLoggingDataActivity
import dagger.internal.DoubleCheck
import io.reactivex.android.schedulers.AndroidSchedulers
import progress.ProgressHistoryViewHolder

/**
 * A widget's data points, newest first under a header per day (ProgressHistoryPresenter on the
 * widget history route, its rows ProgressHistoryAdapter's); a point logged by hand opens the logging
 * screen to edit or delete it.
 * Opened with the widget under "intent_widget".
 */
class WidgetHistoryActivity : BaseToolbarActivity(), ProgressHistoryPresenter.ProgressHistoryView,
    ProgressHistoryViewHolder.DataPointListener {

    override val screenName: String
        get() = "Progress/ViewAllData"

    private lateinit var binding: ActivityWidgetHistoryBinding
    private lateinit var presenter: ProgressHistoryPresenter
    private lateinit var widget: Widget
    private lateinit var rows: ProgressHistoryAdapter

    /**
     * Fills the base activity's fields and builds the presenter with the main thread for results
     * and the provider's scheduler for work. DoubleCheck.lazy defers the analytics provider until
     * first use and then keeps that one instance.
     */
    public override fun injectComponent(component: AppComponent) {
        val appComponent = component as AppComponentImpl
        modelManager = appComponent.infoStoreProvider.get()
        loginManager = appComponent.sessionManager()
        managerAnalytics = DoubleCheck.lazy(appComponent.managerAnalyticsProvider)
        presenter = ProgressHistoryPresenter(AndroidSchedulers.mainThread(), SchedulerProvider.provideInstance(),
            appComponent.managerAnalyticsProvider.get(), appComponent.progressServiceProvider.get())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWidgetHistoryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupLayout()
        // The extra is required: newIntent puts it, and the !! throws when the activity is started
        // without it.
        widget = intent.getParcelableExtra(EXTRA_WIDGET)!!
        supportActionBar?.title = widget.goalLabel
        // A widget with no units hands the adapter an empty string, never null.
        rows = ProgressHistoryAdapter(this, widget.unitsId.orEmpty())
        binding.historyList.layoutManager = LinearLayoutManager(this)
        binding.historyList.adapter = rows
        // The presenter is attached only after binding and rows exist, because its callbacks draw
        // into both.
        presenter.attach(this)
    }

    override fun onResume() {
        super.onResume()
        // This reloads on every resume, not once in onCreate, so returning from
        // CustomLoggingDataActivity after an edit or delete fetches the list again.
        presenter.loadProgressHistory(this, widget.id)
    }

    override fun onDestroy() {
        // Detaching before super.onDestroy stops the presenter from calling back into a view that
        // is going away.
        presenter.detach()
        super.onDestroy()
    }

    override fun showLoading(show: Boolean) = binding.loading.setVisibleOrGone(show)

    override fun showEmpty(show: Boolean) = binding.emptyView.setVisibleOrGone(show)

    /**
     * diffResult is ignored. The adapter gets its own copy of the list and redraws whole, so later
     * changes to the presenter's list don't reach it.
     */
    override fun showContainers(containers: ArrayList<ProgressHistoryContainer>, diffResult: DiffUtil.DiffResult?) {
        rows.items = ArrayList(containers)
        rows.notifyDataSetChanged()
    }

    /**
     * Every ResponseException shows the same generic toast; the exception's own details are not
     * shown.
     */
    override fun showError(exception: ResponseException) {
        Toast.makeText(this, R.string.error_completing_request, Toast.LENGTH_LONG).show()
    }

    override fun showLogData(logData: LogData) {
        startActivity(CustomLoggingDataActivity.createIntent(this, logData))
    }

    /** Only a value logged by hand shows its edit button. */
    override fun onDataPointClicked(pos: Int, item: ProgressHistoryDataPoints) =
        showLogData(LogData(item, pos, widget.unitsId, widget.metricId))

    companion object {
        // The one key shared by newIntent, which writes the widget, and onCreate, which reads it.
        private const val EXTRA_WIDGET = "intent_widget"

        @JvmStatic
        fun newIntent(context: Context, widget: Widget): Intent =
            Intent(context, WidgetHistoryActivity::class.java).putExtra(EXTRA_WIDGET, widget)
    }
}
