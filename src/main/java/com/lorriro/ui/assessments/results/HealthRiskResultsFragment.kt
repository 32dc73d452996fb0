/*
 * Shows the results of a health risk assessment and acts as the ResultsView that the presenter
 * drives. onAttach builds the presenter from the app component, and onCreate routes back presses
 * into a subject. onViewCreated attaches the presenter, starts the results load and passes every
 * click stream to presenter.addSubscription. The presenter answers through the show and set
 * methods, which write to the view binding, so those methods work only between onCreateView and
 * onDestroyView.
 */
package com.lorriro.ui.assessments.results

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import api.SchedulerProvider
import app.assessment.HealthRiskResultAdapter
import app.assessment.HealthRiskResultsPresenter
import app.assessment.HealthRiskResultsPresenter.ResultsView
import app.assessment.SimpleDividerDecoration
import browser.CustomTabsLauncher
import com.allianz.wellness.R
import com.jakewharton.rxbinding2.view.RxView
import com.lorriro.LorriroApp
import com.lorriro.analytics.ScreenNames.Assessments
import com.lorriro.analytics.enums.EventAction
import com.lorriro.analytics.enums.EventCategory
import com.lorriro.analytics.enums.EventLabel
import com.lorriro.rest.model.assessments.AssessmentCta
import com.lorriro.rest.model.assessments.HealthRiskAssessmentResults
import com.lorriro.utils.extensions.loadImage
import com.urbanairship.UAirship
import com.allianz.wellness.databinding.FragmentHealthRiskResultsBinding
import app.di.AppComponentImpl
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import logging.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import app.util.hide
import app.util.setVisibleOrGone
import app.util.show

class HealthRiskResultsFragment :
		Fragment(),
		ResultsView {

	/**
	 * The back-press callback is registered in onCreate, before any view exists. This subject
	 * carries presses to the subscription made in onViewCreated, and presses made while nothing is
	 * subscribed are dropped.
	 */
	private val backPressSubject = PublishSubject.create<Any>()
	/**
	 * Created once per fragment, so it survives view recreation; showResults sets it on the
	 * RecyclerView each time it runs.
	 */
	private val factorsAdapter = HealthRiskResultAdapter()

	/**
	 * Set in onCreateView and nulled in onDestroyView; every binding!! below throws if reached
	 * outside that window.
	 */
	private var binding: FragmentHealthRiskResultsBinding? = null
	private lateinit var presenter: HealthRiskResultsPresenter

	private fun actionButtonClicks(): Observable<Any> =
			RxView.clicks(binding!!.stickyCard.actionButton)

	private fun retryButtonClicks(): Observable<Any> =
			RxView.clicks(binding!!.retryButton)

	override fun close() = requireActivity().finish()

	override fun hideProgress() {
		binding!!.ctaContainer.hide()
	}

	override fun onAttach(context: Context) {
		super.onAttach(context)
		// The presenter exists from attach onward, before onCreate and onViewCreated use it; the
		// cast throws if the component is any other type.
		val component = LorriroApp.instance.component as AppComponentImpl
		presenter = HealthRiskResultsPresenter(
				component.coreApiServiceProvider.get(),
				SchedulerProvider.provideInstance(),
				AndroidSchedulers.mainThread(),
				component.infoStoreProvider.get(),
				component.managerAnalyticsProvider.get()
		)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Tied to this fragment as lifecycle owner, so the callback is removed when the fragment
		// is destroyed.
		requireActivity().onBackPressedDispatcher.addCallback(
				owner = this,
				onBackPressed = { backPressSubject.onNext(Unit) }
		)
	}

	override fun onCreateView(
			inflater: LayoutInflater,
			container: ViewGroup?,
			savedInstanceState: Bundle?
	): View? {
		val view = inflater.inflate(
				R.layout.fragment_health_risk_results,
				container,
				false
		)
		binding = FragmentHealthRiskResultsBinding.bind(view)
		return view
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// Detach comes before the binding is cleared, pairing with the attach in onViewCreated.
		presenter.detach()
		binding = null
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		// A missing assessmentId argument throws here, before the presenter is attached.
		val assessmentId = arguments?.getString("assessmentId")!!
		presenter.attach(this)

		presenter.managerAnalytics.trackEvent(
				EventCategory.ASSESSMENT,
				EventAction.PAGEVIEW,
				EventLabel.forAssessment(assessmentId, "HealthRiskResults")
		)

		presenter.assessmentId = assessmentId
		// The !! throws if the assessment info has no type for this id.
		val assessmentType = presenter.modelManager.assessmentInfo
				.getAssessmentType(assessmentId)!!
		presenter.addSubscription(
				presenter.loadAssessmentResults(assessmentType, assessmentId, this)
		)

		presenter.addSubscription(
				retryButtonClicks()
						.subscribe(
								{
									// Each retry click adds a further load subscription; earlier
									// ones are not removed here.
									presenter.addSubscription(
											presenter.loadAssessmentResults(assessmentType, assessmentId, this)
									)
								},
								{ Logger.logError(it) }
						)
		)

		presenter.addSubscription(
				actionButtonClicks()
						.subscribe(
								{ presenter.onCtaClicked() },
								{ Logger.logError(it) }
						)
		)

		presenter.addSubscription(
				factorsAdapter.clicks
						.subscribe(
								{ presenter.onFactorClicked(it, assessmentId, this) },
								{ Logger.logError(it) }
						)
		)

		presenter.addSubscription(
				factorsAdapter.positions
						.subscribe(
								{ presenter.onLinkClicked(it, this) },
								{ Logger.logError(it) }
						)
		)

		presenter.addSubscription(
				backPressSubject.subscribe(
						{ presenter.onBackPressed(assessmentId, this) },
						{ Logger.logError(it) }
				)
		)

		binding!!.toolbar.setNavigationIcon(R.drawable.ic_action_close_black)
		// Finishes the activity directly, skipping backPressSubject and so
		// presenter.onBackPressed.
		binding!!.toolbar.setNavigationOnClickListener { requireActivity().finish() }

		// Screen view tracking
		val screenName = Assessments.RESULT_HRA.property
		UAirship.shared().analytics.trackScreen(screenName)
		Logger.log("tracked: $screenName")
	}

	override fun setLoading(loading: Boolean) {
		binding!!.retryContainer.setVisibleOrGone(loading)
	}

	override fun setRefreshing(refreshing: Boolean) {
		binding!!.loadingIndicator.setVisibleOrGone(refreshing)
	}

	override fun showCta(cta: AssessmentCta) {
		binding!!.ctaContainer.show()
		binding!!.stickyCard.apply {
			// Inside apply, binding resolves to the sticky card's own binding, not this fragment's
			// nullable field.
			binding.titleView.text = cta.title
			binding.descriptionView.text = cta.description
			binding.actionButton.text = cta.actionText

			val images = cta.images
			// With null images the card keeps whatever image it already showed.
			if (images != null) {
				binding.image.loadImage(images)
			}
		}
	}

	override fun showDialog(title: String, url: String) {
		CustomTabsLauncher.openInCustomTab(
				requireActivity(),
				url,
				true
		)
	}

	override fun showEmpty() {
		binding!!.greeting.setText(getString(R.string.label_hra_thanks))
	}

	override fun showError(url: String) =
			CustomTabsLauncher.openInCustomTab(
					requireContext(),
					url,
					true
			)

	override fun showResults(results: HealthRiskAssessmentResults) {
		binding!!.riskFactors.adapter = factorsAdapter
		// Factors with no answers are dropped: of three factors where one has an empty answers
		// list, two rows are shown.
		factorsAdapter.factors = results.factors.filter { it.answers.isNotEmpty() }
		factorsAdapter.notifyDataSetChanged()

		// Extra information is handed over only when both its title and url are non-empty;
		// otherwise the adapter keeps its previous value.
		if (!results.extraInformation?.title.isNullOrEmpty() && !results.extraInformation?.url.isNullOrEmpty()) {
			factorsAdapter.extraInformation = results.extraInformation
			factorsAdapter.notifyDataSetChanged()
		}

		binding!!.riskFactors.layoutManager = LinearLayoutManager(requireContext())
		// showResults can run again after a retry; this check stops a second divider from
		// stacking, while the layout manager is simply replaced.
		if (binding!!.riskFactors.itemDecorationCount == 0) {
			binding!!.riskFactors.addItemDecoration(SimpleDividerDecoration(requireContext()))
		}
	}

	override fun showTitle(url: String) =
			CustomTabsLauncher.openInCustomTab(
					requireContext(),
					url,
					true
			)
}
