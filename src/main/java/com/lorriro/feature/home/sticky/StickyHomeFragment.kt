/*
 * Shows one dismissible sticky card on the home timeline and routes its actions through a
 * TimelinePresenter. onViewCreated builds, attaches and starts the presenter. It then feeds three
 * streams to it through DispatchConsumer: action-button clicks, close-button clicks and a
 * lifecycle signal sent from onStop. The presenter answers through the TimelineView methods below.
 * Those methods show or hide the card, show a toast when a target is missing, or open a link,
 * challenge, action plan, assessment or assessment results. The binding exists only between
 * onCreateView and onDestroyView, and every !! access assumes that window.
 */
package com.lorriro.feature.home.sticky

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import browser.CustomTabsLauncher
import com.allianz.wellness.R
import com.lorriro.LorriroApp
import com.lorriro.feature.challenge.detail.ChallengeActivity
import com.lorriro.rest.model.timeline.sticky.StickyTimelineElement
import com.lorriro.ui.lanmetix.ActionPlanActivity
import com.lorriro.ui.assessments.AssessmentsActivity
import com.lorriro.ui.custom.StickyCard
import com.lorriro.utils.extensions.loadImageSized
import app.di.AppComponentImpl
import app.dispatch.DispatchConsumer
import app.dispatch.TimelinePresenter
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject
import app.rx.extensions.ViewClicks
import app.signal.SubjectSignals
import app.util.setVisibleOrGone
import app.util.show
import com.allianz.wellness.databinding.FragmentHomeStickyBinding as ItemHomeStickyBinding
import timber.log.Timber

class StickyHomeFragment : Fragment(), TimelinePresenter.TimelineView {

    private var binding: ItemHomeStickyBinding? = null
    private lateinit var presenter: TimelinePresenter
    /**
     * Created with the fragment, so it outlives each view; a PublishSubject replays nothing, so
     * only subscribers present when onStop signals receive the event.
     */
    private val lifecycleSubject: PublishSubject<Any> = PublishSubject.create()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_home_sticky, container, false)
        // Fails fast with a NullPointerException naming the resource if the layout lacks
        // sticky_container.
        val stickyContainer = ViewBindings.findChildViewById<StickyCard>(view, R.id.sticky_container)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.sticky_container)
            )
        // Throws ClassCastException unless the layout root is a FrameLayout.
        binding = ItemHomeStickyBinding.bind(view as FrameLayout)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val component = LorriroApp.instance.component as AppComponentImpl

        presenter = TimelinePresenter(
            component.timelineRepositoryProvider.get(),
            component.managerAnalyticsProvider.get()
        )

        // attach and start come before the subscriptions, and start receives the fragment itself.
        presenter.attach(this@StickyHomeFragment)
        presenter.start(this)

        presenter.apply {
            // The action and lifecycle streams use the (presenter, view, int) form with 0 and 2;
            // the close button uses the (view, presenter) form.
            addSubscription(actionButtonClicks()
                .subscribe(
                    DispatchConsumer(presenter, this@StickyHomeFragment, 0),
                    Consumer<Throwable> { Timber.e(it) }
                )
            )

            addSubscription(closeButtonClicks()
                .subscribe(
                    DispatchConsumer(this@StickyHomeFragment, presenter),
                    Consumer<Throwable> { Timber.e(it) }
                )
            )

            addSubscription(
                lifecycleSubject.subscribe(
                    DispatchConsumer(presenter, this@StickyHomeFragment, 2),
                    Consumer<Throwable> { Timber.e(it) }
                )
            )
        }
    }

    override fun onDestroyView() {
        presenter.detach()
        binding = null
        super.onDestroyView()
    }

    override fun onStop() {
        super.onStop()
        // Fires after super.onStop on every stop, such as the app going to the background, and the
        // lifecycle subscription passes it on to the presenter.
        SubjectSignals.signal(lifecycleSubject)
    }

    override fun hideStickyCard() {
        // Hides the whole card container, and GONE removes its space from the layout.
        binding!!.stickyContainer.visibility = View.GONE
    }

    override fun onStickyTargetMissing() =
        Toast.makeText(
            requireContext(),
            requireContext().getString(R.string.empty_target_id),
            Toast.LENGTH_LONG
        ).show()

    override fun openExternalLink(link: String) {
        requireContext().getString(R.string.article)
        // The link opens in a Custom Tab rather than inside the app.
        CustomTabsLauncher.openInCustomTab(requireContext(), link, true)
    }

    override fun openChallenge(targetId: String) =
        startActivity(ChallengeActivity.newIntent(requireContext(), targetId))

    override fun openActionPlan(targetId: String) =
        startActivity(ActionPlanActivity.createIntent(requireContext(), targetId))

    override fun openAssessment(targetId: String) =
        startActivity(AssessmentsActivity.newIntent(requireContext(), targetId, false))

    override fun openAssessmentResults(targetId: String) {
        // Built by hand instead of through newIntent, so AssessmentsActivity must read the
        // "assessmentId" and "showResults" extras under exactly these keys.
        startActivity(Intent(requireContext(), AssessmentsActivity::class.java).apply {
            putExtra("assessmentId", targetId)
            putExtra("showResults", true)
        })
    }

    override fun showStickyCard(element: StickyTimelineElement) {
        // Inside apply, binding resolves to the StickyCard's own binding, not the fragment's,
        // because the apply receiver is the innermost scope.
        binding!!.stickyContainer.apply {
            show()
            binding.titleView.text = element.title
            binding.descriptionView.text = element.description
            // A null or blank description hides its view instead of leaving an empty gap.
            binding.descriptionView.setVisibleOrGone(!element.description.isNullOrBlank())
            // Only dismissible elements get a close button, which feeds closeButtonClicks.
            showCloseButton = element.dismissible
            //TODO: we only use the first action anyway? Why do we ever add more than 1 action?
            val action = element.actions[0]

            // actions must be non-empty, since actions[0] throws IndexOutOfBoundsException on an
            // empty list.
            binding.actionButton.text = action.label
            binding.image.loadImageSized(action.badge, R.drawable.bg_btn_rounded_primary)
        }
    }

    fun actionButtonClicks(): Observable<Any> {
        // Both click sources read the binding, so they are only valid while the view exists;
        // onViewCreated calls them once per view.
        return ViewClicks.create(binding!!.stickyContainer.actionButton)
    }

    fun closeButtonClicks(): Observable<Any> {
        return ViewClicks.create(binding!!.stickyContainer.closeButton)
    }
}
