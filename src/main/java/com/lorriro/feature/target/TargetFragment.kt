package com.lorriro.feature.target

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.base3.BaseFragment
import app.di.AppComponent
import app.di.AppComponentImpl
import app.challenge.wall.RefreshListener
import app.goals.TargetsPresenter
import app.util.setVisibleOrGone
import com.allianz.wellness.databinding.FragmentProgressTargetsBinding
import com.lorriro.feature.progress.widgets.history.WidgetHistoryActivity
import com.lorriro.storage.model.Widget
import com.lorriro.ui.dashboard.ProgressDetailActivity
import dagger.internal.DoubleCheck
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import api.SchedulerProvider

/**
 * The progress tab: the user's widgets, each with its current value against its goal; a picked
 * widget opens its details (ProgressDetailActivity), "Remove" removes its goal; pulling the list
 * down loads the widgets again.
 */
class TargetFragment : BaseFragment(), TargetsPresenter.TargetsView {

    override val screenName: String
        get() = "Progress"

    private var binding: FragmentProgressTargetsBinding? = null
    private lateinit var presenter: TargetsPresenter
    private val adapter = TargetAdapter()
    /** A pull on the list (RefreshListener kind 3). */
    @JvmField val refreshSignal: PublishSubject<Any> = PublishSubject.create()

    override fun injectComponent(component: AppComponent) {
        val appComponent = component as AppComponentImpl
        modelManager = appComponent.infoStoreProvider.get()
        managerAnalytics = DoubleCheck.lazy(appComponent.managerAnalyticsProvider)
        presenter = TargetsPresenter(appComponent.widgetRepository(), SchedulerProvider.provideInstance(),
            AndroidSchedulers.mainThread())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentProgressTargetsBinding.inflate(inflater, container, false)
        this.binding = binding
        binding.targetList.layoutManager = LinearLayoutManager(requireContext())
        binding.targetList.adapter = adapter
        binding.swipeRefresh.setOnRefreshListener(RefreshListener(this))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.navigation.add(adapter.widgetClicks.subscribe { presenter.selectWidget(this, it) })
        presenter.navigation.add(refreshSignal.subscribe { presenter.loadWidgets(this) })
        presenter.navigation.add(adapter.widgetRemoveRequests.subscribe { widget ->
            presenter.navigation.add(presenter.repository.saveWidget(widget).subscribe({ presenter.loadWidgets(this) }, { showError(true) }))
        })
    }

    override fun onResume() {
        super.onResume()
        presenter.loadWidgets(this)
    }

    override fun onDestroyView() {
        presenter.detachView()
        binding = null
        super.onDestroyView()
    }

    override fun showError(show: Boolean) {
        binding?.errorView?.setVisibleOrGone(show)
    }

    override fun showLoading(show: Boolean) {
        binding?.loading?.setVisibleOrGone(show)
        if (!show) binding?.swipeRefresh?.isRefreshing = false
    }

    override fun displayWidgets(widgets: List<Widget>) {
        adapter.widgets = widgets
        adapter.notifyDataSetChanged()
    }

    override fun setContentVisible(visible: Boolean) {
        binding?.targetList?.setVisibleOrGone(visible)
    }

    override fun hideEmpty() {
        binding?.emptyView?.setVisibleOrGone(false)
    }

    override fun showEmpty() {
        binding?.emptyView?.setVisibleOrGone(true)
    }

    override fun showWidget(widget: Widget) {
        startActivityForResult(ProgressDetailActivity.newIntent(requireContext(), widget), ProgressDetailActivity.REQUEST_CODE)
    }

    override fun showWidgetDetails(widget: Widget) {
        startActivity(WidgetHistoryActivity.newIntent(requireContext(), widget))
    }
}
