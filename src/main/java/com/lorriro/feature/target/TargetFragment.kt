package com.lorriro.feature.target

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.base3.BaseFragment
import app.cards.decor.DividerDecoration
import app.di.AppComponent
import app.di.AppComponentImpl
import app.challenge.wall.RefreshListener
import app.goals.PotentialTargetCategory
import app.goals.TargetBottomSheet
import app.goals.TargetDividerDecoration
import app.goals.TargetScreenConsumer
import app.goals.TargetSelectionConsumer
import app.goals.TargetsPresenter
import app.ui.UiUtils
import app.util.setVisibleOrGone
import com.allianz.wellness.databinding.FragmentProgressTargetsBinding
import com.lorriro.feature.progress.widgets.history.WidgetHistoryActivity
import com.lorriro.rest.model.goals.PotentialTarget
import com.lorriro.storage.model.Widget
import com.lorriro.ui.dashboard.ProgressDetailActivity
import dagger.internal.DoubleCheck
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import api.SchedulerProvider

/**
 * The progress tab: the user's widgets, each with its current value against its goal, then the
 * categories of potential targets; a picked widget opens its details (ProgressDetailActivity),
 * "Remove" removes its goal, a picked category lists its targets in a bottom sheet; pulling the list
 * down loads again, and a tap on the error reloads the reference data first.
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
        presenter = TargetsPresenter(appComponent.widgetRepository(), appComponent.progressServiceProvider.get(),
            appComponent.referenceDataLoader(), SchedulerProvider.provideInstance(), AndroidSchedulers.mainThread())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentProgressTargetsBinding.inflate(inflater, container, false)
        this.binding = binding
        binding.targetList.layoutManager = LinearLayoutManager(requireContext())
        binding.targetList.adapter = adapter
        // The adapter's filters place them: a divider above each widget row, one after the last
        binding.targetList.addItemDecoration(TargetDividerDecoration(requireContext()))
        binding.targetList.addItemDecoration(DividerDecoration(requireContext()))
        binding.swipeRefresh.setOnRefreshListener(RefreshListener(this))
        binding.errorView.setOnClickListener { TargetScreenConsumer(presenter, this, 1).accept(Unit) }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.navigation.add(adapter.widgetClicks.subscribe(TargetSelectionConsumer(this, 0)))
        presenter.navigation.add(adapter.progressClicks.subscribe(TargetSelectionConsumer(this, 2)))
        presenter.navigation.add(adapter.widgetRemoveRequests.subscribe(TargetSelectionConsumer(this, 3)))
        presenter.navigation.add(refreshSignal.subscribe { presenter.loadTargets(this) })
    }

    override fun onResume() {
        super.onResume()
        presenter.loadTargets(this)
    }

    override fun onDestroyView() {
        presenter.detachView()
        binding?.targetList?.adapter = null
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

    override fun displayItems(categories: List<PotentialTargetCategory>) {
        adapter.progressItems = categories
        adapter.notifyDataSetChanged()
    }

    override fun displayTargets(targets: List<PotentialTarget>) {
        val sheet = TargetBottomSheet()
        sheet.adapter.targets = targets
        presenter.navigation.add(sheet.targetCategories.subscribe(TargetSelectionConsumer(this, 1)))
        sheet.show(childFragmentManager, SHEET_TAG)
    }

    /** A target picked in the sheet: it is shown. */
    override fun showMessage(message: String) {
        UiUtils.showMessage(requireActivity(), message)
    }

    /** "Remove": the widget's goal goes, and the tab loads again. */
    override fun onWidgetSelected(widget: Widget) {
        presenter.navigation.add(presenter.repository.saveWidget(widget).subscribe({ presenter.loadTargets(this) }, { showError(true) }))
    }

    override fun initDataLoaded() {
        presenter.loadTargets(this)
    }

    override fun setContentVisible(visible: Boolean) {
        binding?.targetList?.setVisibleOrGone(visible)
    }

    /** The tab has no empty state of its own: below any widgets the list holds the potential targets. */
    override fun hideEmpty() = Unit

    /** Before a pick is shown: the sheet it was picked in goes. */
    override fun showEmpty() {
        (childFragmentManager.findFragmentByTag(SHEET_TAG) as TargetBottomSheet?)?.dismiss()
    }

    override fun showWidget(widget: Widget) {
        startActivityForResult(ProgressDetailActivity.newIntent(requireContext(), widget), ProgressDetailActivity.REQUEST_CODE)
    }

    override fun showWidgetDetails(widget: Widget) {
        startActivity(WidgetHistoryActivity.newIntent(requireContext(), widget))
    }

    private companion object {
        const val SHEET_TAG = "targets"
    }
}
