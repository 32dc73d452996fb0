/*
 * Shows the weekly activity target on the home screen, with a weekly progress bar, seven daily
 * views, a suggestion card and a tracker card, and turns taps on them into streams for a
 * presenter. onViewCreated builds the presenter, attaches this fragment as its view and subscribes
 * seven click streams, each passed to a WeeklyTargetActionHandler built with its own number. The
 * presenter then calls back the view methods, which change views through the binding, open popups,
 * show snackbars or navigate. Those callbacks use binding!!, so they must only run between
 * onCreateView and onDestroyView.
 */
package com.lorriro.feature.home.pelterio

import home.MenuClickListener
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.PopupMenu
import android.widget.PopupWindow
import androidx.fragment.app.Fragment
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController
import browser.CustomTabsLauncher
import com.allianz.wellness.R
import com.jakewharton.rxbinding2.view.RxView
import com.lorriro.LorriroApp
import com.lorriro.analytics.enums.EventAction
import com.lorriro.analytics.enums.EventCategory
import com.lorriro.analytics.enums.EventLabel
import com.lorriro.feature.tracker.list.TrackerListActivity
import com.lorriro.rest.model.timeline.weeklytarget.Day
import com.lorriro.rest.model.timeline.weeklytarget.WeeklyTarget
import com.lorriro.utils.extensions.loadImage
import com.allianz.wellness.databinding.FragmentHomeKeepMovingBinding
import com.allianz.wellness.databinding.PopupWeeklyTargetBinding
import app.di.AppComponentImpl
import app.di.AppModuleFactory as AppModuleProvider
import home.ActionHomeToChangeTarget as HomeToChangeTargetAction
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import app.timeline2.AnimationUpdateListener
import app.timeline2.PelteRioPreferences
import app.timeline2.PelteRioPresenter
import app.timeline2.TimelineEntryFilter
import app.timeline2.WeeklyTargetActionHandler
import actionplan.progress.AppUtilsKt
import app.sync.RefreshTimer
import app.ui.UiUtils
import app.util.hide
import app.util.makeInvisible
import app.util.setVisibleOrGone
import app.util.show
import java.text.SimpleDateFormat

class PelteRioHomeFragment : Fragment(), PelteRioPresenter.PelteRioView {

    /**
     * Set in onCreateView and cleared in onDestroyView; any binding!! access outside that window
     * throws NullPointerException.
     */
    var binding: FragmentHomeKeepMovingBinding? = null
    private lateinit var presenter: PelteRioPresenter
    /**
     * Filled in onViewCreated in order d1 to d7, so day position 0 maps to d1; showWeeklyTarget
     * and trackTargetChange index it by that position.
     */
    private lateinit var weekViews: List<PelteRioDailyView>
    /**
     * Carries the position of a tapped daily view; observeTargetValues hands it to the presenter's
     * handler.
     */
    private val dailyViewClickSubject = PublishSubject.create<Int>()
    /**
     * Public, so code outside this class can push events into it. A PublishSubject only delivers
     * to subscribers present at the time of emission.
     */
    val hintDismissSubject = PublishSubject.create<Any>()
    val syncTrackersSubject = PublishSubject.create<Any>()
    private val acceptTargetSubject = PublishSubject.create<Any>()
    private val keepCurrentTargetSubject = PublishSubject.create<Any>()
    /**
     * Parses the date strings passed to trackTargetChange; parse throws ParseException if a string
     * does not match this pattern.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd")
    private val dayNameFormat = SimpleDateFormat("EEEE") // Example: Thursday.

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        return FragmentHomeKeepMovingBinding.inflate(inflater, container, false)
            .also { binding = it }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs before binding is cleared, while the views still exist.
        presenter.detach()
        binding = null
    }

    fun connectTracker() {
        // Opens the tracker list first, then logs the click under the weekly target home category.
        startActivity(TrackerListActivity.newIntent(requireActivity()))
        presenter.managerAnalytics.trackEventLabel(
            EventCategory.WEEKLY_TARGET_HOME,
            EventAction.CLICK,
            EventLabel.ACTION_CONNECT_TRACKER
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A new presenter is built each time the view is created, so a recreated view never reuses
        // the previous one.
        val component = LorriroApp.instance.component as AppComponentImpl
        presenter = PelteRioPresenter(
            component.pelteRioRepositoryProvider.get(),
            component.managerAnalyticsProvider.get(),
            RefreshTimer(component.trackerConnectionPreferences(), component.remoteConfigReader()),
            component.remoteConfigReader(),
            PelteRioPreferences(AppModuleProvider.provideContext(component.appModule))
        )
        binding!!.let {
            weekViews = listOf(
                it.d1,
                it.d2,
                it.d3,
                it.d4,
                it.d5,
                it.d6,
                it.d7
            )
        }

        // Attach comes before the subscriptions below, so the presenter already holds this view
        // when the first click arrives.
        presenter.attach(this)

        // Each stream prints its error and then retry() subscribes again to the source, so one
        // failure does not end the stream for later taps.
        presenter.addSubscription(
            observeEditClicks().doOnNext(
                WeeklyTargetActionHandler(presenter, this, 1)
            ).doOnError { (it as java.lang.Throwable).printStackTrace() }.retry().subscribe()
        )

        presenter.addSubscription(
            observeTargetValues().doOnNext(
                WeeklyTargetActionHandler(presenter, this, 4)
            ).doOnError { (it as java.lang.Throwable).printStackTrace() }.retry().subscribe()
        )

        presenter.addSubscription(
            observeConfirmClicks().doOnNext(
                WeeklyTargetActionHandler(presenter, this, 5)
            ).doOnError { (it as java.lang.Throwable).printStackTrace() }.retry().subscribe()
        )

        presenter.addSubscription(
            observeRetryClicks().doOnNext(
                WeeklyTargetActionHandler(presenter, this, 6)
            ).doOnError { (it as java.lang.Throwable).printStackTrace() }.retry().subscribe()
        )

        presenter.addSubscription(
            observeTargetClicks().doOnNext(
                WeeklyTargetActionHandler(presenter, this, 7)
            ).doOnError { (it as java.lang.Throwable).printStackTrace() }.retry().subscribe()
        )

        // observeShowClicks and observeCancelClicks forward button clicks into subjects, and the
        // handlers subscribe to those subjects.
        presenter.addSubscription(
            observeShowClicks().doOnNext(
                WeeklyTargetActionHandler(presenter, this, 2)
            ).doOnError { (it as java.lang.Throwable).printStackTrace() }.retry().subscribe()
        )

        presenter.addSubscription(
            observeCancelClicks().doOnNext(
                WeeklyTargetActionHandler(presenter, this, 3)
            ).doOnError { (it as java.lang.Throwable).printStackTrace() }.retry().subscribe()
        )
    }

    @SuppressLint("RxLeakedSubscription")
    override fun showWeeklyTarget(data: WeeklyTarget, animateProgress: Boolean) {
        binding!!.apply {
            subtitle.text = getString(R.string.home_keep_moving_subtitle, data.weeklyGoal)
            // The weekly goal is the bar's maximum, and the week's minutes so far are its value.
            weeklyProgress.progressMax = data.weeklyGoal.toInt()
            weeklyProgress.progressValue = data.weeklyProgress.minutes.toInt()

            illustrationLeft.loadImage(data.illustrationLeft)
            illustrationRight.loadImage(data.illustrationRight)

            // Calling this again replaces the previous listener.
            trackersCard.setButtonClickListener {
                connectTracker()
            }

            var i = 0
            // weekViews holds seven views, so more than seven days makes weekViews[position] throw
            // IndexOutOfBoundsException.
            for (day: Day in data.days) {
                val position = i++
                val childView = weekViews[position]

                // Each day view compares its own minutes against the same daily goal.
                childView.goal = data.dailyGoal.toInt()
                childView.progress = day.minutes
                childView.dayOfWeek = day.date

                // Emit the day's position whenever its view is clicked.
                RxView.clicks(childView).map { TimelineEntryFilter(position, 0).apply(it) as Int }.subscribe(dailyViewClickSubject)
            }

            // If animation is off, the bar shows the values set above without animating.
            if (animateProgress) {
                weeklyProgress.also { progressView ->
                    progressView.useTargetProgress = true

                    // On a plain ValueAnimator this name only labels the animated value, which
                    // runs from 0 to the view's progress value. Nothing is set by reflection;
                    // the update listener reads the value.
                    val pvhScore = PropertyValuesHolder.ofInt("percentage", 0, progressView.progressValue)
                    ValueAnimator().let { progressAnimator ->
                        progressAnimator.setValues(pvhScore)
                        // Caps the value at the maximum so the bar never animates longer than a
                        // full bar.
                        val estimatedDuration =
                            if (progressView.progressValue > progressView.progressMax) {
                                progressView.progressMax
                            } else {
                                progressView.progressValue
                            }
                        // 900 ms is a full bar. For example, max 150 and value 75 gives 900*75/150
                        // = 450 ms, and value 200 is capped to 150 and gives 900 ms. A maximum of
                        // 0 gives 0 ms, which avoids dividing by zero.
                        progressAnimator.duration =
                            if (progressView.progressMax > 0) 900L * estimatedDuration / progressView.progressMax else 0L
                        progressAnimator.interpolator = LinearInterpolator()
                        // AnimationUpdateListener gets the progress view so that each frame can be
                        // applied to it.
                        progressAnimator.addUpdateListener(AnimationUpdateListener(progressView))
                        progressAnimator.start()
                    }
                }
            }
        }
    }

    /**
     * Shows a popup over the weekly progress area with a day's weekday name, its active minutes
     * and its daily goal. position must be within 0 to 6.
     */
    override fun trackTargetChange(position: Int, dailyGoal: String, minutes: String, date: String) {
        val dailyView = weekViews[position]

        val popupBinding = PopupWeeklyTargetBinding.inflate(LayoutInflater.from(context), null, false)

        // Measuring with UNSPECIFIED gives the content's own height before it is shown; the y
        // offset below needs that height.
        popupBinding.root.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )

        val popupWindow = PopupWindow(popupBinding.root)
        // The popup spans the holder's content width. For example, a measured width of 1000 and
        // paddings of 24 each gives 952.
        popupWindow.width = binding!!.weekProgressHolder.measuredWidth -
                binding!!.weekProgressHolder.paddingLeft -
                binding!!.weekProgressHolder.paddingRight
        popupWindow.height = FrameLayout.LayoutParams.WRAP_CONTENT
        popupWindow.isFocusable = true
        // showAsDropDown places the popup below the anchor. The negative y offset of the popup's
        // own height lifts it up by that height, and the x offset lines it up with the holder's
        // padded content.
        popupWindow.showAsDropDown(
            binding!!.illustrationLeft,
            binding!!.weekProgressHolder.paddingLeft,
            -popupBinding.root.measuredHeight
        )

        // Turns a date string in the dateFormat pattern into a weekday name in the device's
        // default locale.
        popupBinding.title.text = dayNameFormat.format(dateFormat.parse(date))
        popupBinding.information.text = getString(R.string.widget_keep_moving_daily_active, minutes)
        popupBinding.description.text = getString(R.string.widget_keep_moving_daily_goal, dailyGoal)

        // move arrow under the selected day
        popupBinding.indicator.x = dailyView.x - popupBinding.cardView.radius / 2
    }

    /**
     * Hides no other views; navigateBack hides the hint again.
     */
    override fun showChangeHint() {
        binding!!.apply {
            changeTargetHint.show()
        }
    }

    /**
     * Shows the progress holder and hides the sync-trackers holder; showError does the reverse.
     */
    override fun hideSuggestion() {
        binding!!.apply {
            weekProgressHolder.show()
            syncTrackersHolder.makeInvisible()
        }
    }

    override fun showLoading() {
        // Opens the weekly target menu, anchored to the more button at its end edge, and
        // MenuClickListener gets this fragment to act on the chosen item.
        val popup = PopupMenu(context, binding!!.moreBtn, Gravity.END, 0, R.style.PopupMenuOffset)
        popup.menuInflater.inflate(R.menu.menu_weekly_target, popup.menu)
        popup.setOnMenuItemClickListener(MenuClickListener(this))
        popup.show()
    }

    override fun showError() {
        binding!!.apply {
            weekProgressHolder.makeInvisible()
            syncTrackersHolder.show()
        }
    }

    override fun hideLoading() {
        // Navigates from home to the details screen along the action route.
        findNavController().navigate(ActionOnlyNavDirections(R.id.action_Home_to_PelteRioDetails))
    }

    override fun observeTargetValues(): Observable<Int> {
        return dailyViewClickSubject
    }

    /**
     * Passes the minutes as the argument of the change-target action.
     */
    override fun setTargetValue(minutes: Int) {
        findNavController().navigate(HomeToChangeTargetAction(minutes))
    }

    override fun navigateBack() {
        // So the hint goes away.
        binding!!.apply {
            changeTargetHint.hide()
        }
    }

    override fun dismissDialog() {
        // Skipped when the fragment has no activity, because the snackbar needs one.
        activity?.let { activity ->
            UiUtils.showSnackbarResource(activity, R.string.change_target_success_msg)
        }
    }

    override fun showMessage(weeklyTargetFAQUrl: String) {
        // Opens the given URL in a Custom Tab using the fragment's context.
        CustomTabsLauncher.openInCustomTab(requireContext(), weeklyTargetFAQUrl, true)
    }

    override fun setEditable(isEditable: Boolean) {
        binding!!.apply {
            // The two views swap: when editable, the tracker card shows and the progress holder is
            // gone.
            weekProgressHolder.setVisibleOrGone(!isEditable)
            trackersCard.setVisibleOrGone(isEditable)
        }
    }

    override fun showSuggestion(isVisible: Boolean, suggestion: String, increase: Boolean) {
        binding!!.apply {
            changeTargetSuggestion.apply {
                // Picks the increase or decrease wording by increase and puts suggestion into it;
                // visibility is set on its own by isVisible.
                this.suggestion.text = resources.getString(
                    if (increase) {
                        R.string.change_target_suggestion
                    } else {
                        R.string.change_target_suggestion_to_decrease
                    },
                    suggestion
                )
                root.setVisibleOrGone(isVisible)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Targets load again on every resume, but only while the presenter has a view attached.
        presenter.view?.let { view -> presenter.loadTargets(view) }

        // A null value means no result was posted. The result is cleared after it is read, so the
        // snackbar shows at most once per result and not on later resumes. The home list's row
        // resumes this fragment once before the row is on screen, where no navigation host is
        // found yet: no result is read then.
        val hasShown: Boolean? = if (view?.isAttachedToWindow == true) AppUtilsKt.getBackStackResult(this, "key_show_success_snackbar") else null
        if (hasShown != null) {
            // A false result shows no snackbar, but it is still cleared below.
            if (hasShown) {
                activity?.let { activity ->
                    UiUtils.showSnackbarResource(activity, R.string.change_target_success_msg)
                }
            }
            AppUtilsKt.clearBackStackResult<Any>(this, "key_show_success_snackbar")
        }
    }

    override fun observeConfirmClicks(): Observable<Any> {
        // Each call returns a new click stream on the more button, and onViewCreated subscribes it
        // to the handler built with 5.
        return RxView.clicks(binding!!.moreBtn)
    }

    override fun observeShowClicks(): Observable<Any> {
        // Each call adds one more forwarding subscription into acceptTargetSubject, and
        // onViewCreated calls it once.
        RxView.clicks(binding!!.changeTargetSuggestion.acceptTarget).subscribe(acceptTargetSubject)
        return acceptTargetSubject
    }

    override fun observeEditClicks(): Observable<Any> {
        // Taps on the weekly progress bar itself go to the handler built with 1.
        return RxView.clicks(binding!!.weeklyProgress)
    }

    override fun observeTargetClicks(): Observable<Any> {
        return hintDismissSubject
    }

    override fun observeRetryClicks(): Observable<Any> {
        return syncTrackersSubject
    }

    override fun observeCancelClicks(): Observable<Any> {
        // Works like observeShowClicks, but for the keep-current-target button.
        RxView.clicks(binding!!.changeTargetSuggestion.keepCurrentTarget).subscribe(keepCurrentTargetSubject)
        return keepCurrentTargetSubject
    }
}
