/*
 * Shows a habit's done and undo controls for one journey plan item and turns taps into toggle
 * calls through a HabitViewModel presenter. A caller must call refresh before the view is
 * attached. refresh hands over the item, its completed flag, the count and the checked and
 * unchecked Completables. onAttachedToWindow reads those lateinit fields to set up the presenter
 * and, for items not yet completed, to subscribe to clicks. A tap flows from observeChecked
 * through setCheckedPending, which draws the pending look, and then on to the toggle. buttonState
 * records whether a toggle is still in flight, so refresh can tell a stale redraw from a settled
 * one.
 */
package com.lorriro.ui.views.widgets.habitbutton

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBindings
import app.di.AppComponentImpl
import app.journey.JourneyListPresenter
import app.journey.JourneyPlanAdapter
import com.allianz.wellness.databinding.DoneHabitButtonBinding
import app.metrics.ViewEffectUtils
import app.timeline2.AnimationUpdateListener
import app.timeline2.MappingFunction
import com.lorriro.analytics.enums.EventAction
import com.lorriro.analytics.enums.EventCategory
import com.lorriro.analytics.enums.EventLabel
import app.util.hide
import app.util.show
import actionplan.progress.AppUtilsKt
import api.SchedulerProvider
import habits.HabitToggleFunction
import com.allianz.wellness.R
import com.lorriro.LorriroApp
import com.lorriro.rest.model.journeyplansV2.JourneyPlanV2
import habits.HabitButtonAnimationListener
import habits.HabitButtonAnimatorListener
import habits.HabitViewModel
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.Completable as a_2
import io.reactivex.Observable as k_2
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.internal.functions.Functions
import logging.Logger
import java.util.concurrent.TimeUnit

class HabitButtonView : RelativeLayout, HabitViewModel.HabitView {

    companion object {
        const val DEFAULT_VALUE = 0

        @JvmStatic
        fun tintProgressBar(view: HabitButtonView) {
            // SRC_IN keeps the indeterminate drawable's shape but paints all of it in the brand
            // color. @JvmStatic lets Java callers reach it as a static method.
            view.binding.habitProgressBar.indeterminateDrawable.setColorFilter(ContextCompat.getColor(view.context, R.color.branding_masthead_contrast),
                    PorterDuff.Mode.SRC_IN)
        }
    }

    /**
     * Stored by refresh and read only in onAttachedToWindow, where true skips the click
     * subscription and shows the count instead.
     */
    private var completed: Boolean = false
    lateinit var presenter: HabitViewModel
    private var count: Int = 0
    private lateinit var unCheckedCall: a_2
    private lateinit var checkedCall: a_2
    val binding: DoneHabitButtonBinding
    private lateinit var item: JourneyPlanV2

    /**
     * Set to UNKNOWN in the constructor. CHECKING and UNCHECKING mark a tap whose result refresh
     * has not yet reconciled. The settled looks set UNCHECKED or CHECKED.
     */
    private var buttonState: ButtonState

    /**
     * Draws the settled look and records the matching stable state. refresh and showError both
     * pass item.completed here, not the completed field.
     */
    private fun setupInitialCondition(completed: Boolean) {
        if (completed) {
            buttonState = ButtonState.CHECKED
            Logger.log("setupInitialCondition new button state: ${buttonState}")
            showChecked()
        } else {
            buttonState = ButtonState.UNCHECKED
            Logger.log("setupInitialCondition  new button state: ${buttonState}")
            showUnchecked()
        }
    }

    enum class ButtonState {
        UNKNOWN,
        UNCHECKED,
        CHECKING,
        CHECKED,
        UNCHECKING
    }

    override fun observeChecked(): k_2<Boolean> {
        Logger.log("checkStateChanged() new button state: ${buttonState}")

        // Done taps emit true and undo taps emit false on one merged stream, so a single
        // subscriber handles both directions.
        val doneChecked = RxView.clicks(binding.habitDoneButton)
                .map { true }
        val uncheckedClicked = RxView.clicks(binding.habitUndoButton)
                .map(MappingFunction.FALSE_CONSTANT as Function<Any, Boolean>)

        return doneChecked.mergeWith(uncheckedClicked)
    }

    override fun setChecked(checked: Boolean) {
        when {
            checked -> showChecked()
            else -> showUnchecked()
        }
    }

    /**
     * Rolls the UI back to the item's stored completion after a failed toggle. The snackbar
     * appears only when the throwable has a message.
     */
    override fun showError(throwable: Throwable) {
        setupInitialCondition(item.completed)
        throwable.message?.let { AppUtilsKt.showSnackbar(this, it) }
    }

    /**
     * Draws the completed look with the streak count substituted into followed_for, and a disabled
     * check icon on the undo button. Unlike showChecked, it does not change buttonState.
     */
    override fun updateCount(count: Int) {
        binding.habitDoneButton.hide()
        binding.habitUndoButton.show()
        binding.habitDoneInfoText.show()
        binding.habitDoneInfoText.text = context.getString(R.string.followed_for, count.toString())
        binding.habitDoneInfoContainer.show()
        binding.habitUndoButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_check_disabled))
    }

    override fun showCompleted(checked: Boolean) {
        if (checked) {
            showChecked()
        } else {
            showUnchecked()
        }
    }

    fun showUnchecked() {
        binding.habitDoneInfoContainer.hide()
        binding.habitDoneButton.show()
        binding.habitDoneButton.setBackgroundResource(R.drawable.bg_btn_green_outline)
        binding.habitDoneButton.setTextColor(ContextCompat.getColor(context, R.color.green))
        // Copies the right padding into the left slot. This undoes the larger left padding that
        // showPendingDone applies.
        binding.habitDoneButton.setPadding(binding.habitDoneButton.paddingRight, binding.habitDoneButton.paddingTop, binding.habitDoneButton.paddingRight, binding.habitDoneButton.paddingBottom)
        binding.habitDoneButton.text = context.resources.getString(R.string.habit_done_today)
        binding.habitDoneButton.isEnabled = true

        buttonState = ButtonState.UNCHECKED
        Logger.log("unCheckComplete new button state: ${buttonState}")
    }

    // Keeps the button from taking taps while the padding animator runs; HabitButtonAnimatorListener
    // enables it again when the animator ends.
    fun prepareForAnimator() {
        binding.habitButtonRoot.isEnabled = false
    }

    /**
     * The filled, disabled look shown while a toggle runs. Its left padding is padding_xxlarge,
     * the same end value the padding animator in setCheckedPending runs to.
     */
    fun showPendingDone() {
        val paddingXXLarge = context.resources.getDimension(R.dimen.padding_xxlarge).toInt()
        binding.habitDoneButton.setBackgroundResource(R.drawable.bg_btn_green)
        binding.habitDoneButton.text = context.resources.getString(R.string.habit_done_today)

        binding.habitDoneButton.setTextColor(ContextCompat.getColor(context, android.R.color.white))
        binding.habitDoneButton.setPadding(paddingXXLarge, binding.habitDoneButton.paddingTop, binding.habitDoneButton.paddingRight, binding.habitDoneButton.paddingBottom)
        binding.habitDoneButton.isEnabled = false
    }

    /**
     * Hides and clears the done button and enables the undo button, with a ripple, so the user can
     * uncheck.
     */
    fun showChecked() {
        binding.habitDoneButton.background = null
        binding.habitDoneButton.hide()
        binding.habitDoneButton.text = null
        binding.habitDoneButton.isEnabled = false
        binding.habitUndoButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_tick_circle_green))
        binding.habitUndoButton.isEnabled = true
        ViewEffectUtils.setRippleBackground(binding.habitUndoButton)
        binding.habitDoneInfoText.show()
        binding.habitDoneInfoText.text = context.getString(R.string.checked_off_manually_today)
        binding.habitDoneInfoContainer.show()

        buttonState = ButtonState.CHECKED
        Logger.log("checkComplete new button state: ${buttonState}")
    }

    fun refresh(
        checkedCall: a_2,
        unCheckedCall: a_2,
        item: JourneyPlanV2,
        completed: Boolean,
        count: Int,
        actionsListener: JourneyPlanAdapter.Listener
    ) {

        this.item = item
        this.completed = completed
        this.count = count
        this.checkedCall = checkedCall
        this.unCheckedCall = unCheckedCall

        Logger.log("Refresh during button state: ${buttonState}")
        // Stable states are redrawn from the item. A transient state means a tap is still in
        // flight, so the item may be stale and is not drawn.
        if ((buttonState == ButtonState.UNCHECKED || buttonState == ButtonState.CHECKED || buttonState == ButtonState.UNKNOWN)) {
            setupInitialCondition(item.completed)
        } else {
            Logger.log("button state out of sync")
            // For example, if refresh arrives mid-check, CHECKING collapses to CHECKED and fresh
            // journey data is requested instead of redrawing the old item.
            if (buttonState == ButtonState.CHECKING) {
                buttonState = ButtonState.CHECKED
            }
            if (buttonState == ButtonState.UNCHECKING) {
                buttonState = ButtonState.UNCHECKED
            }

            // Requires the listener to be a JourneyListPresenter, or the cast throws
            // ClassCastException. While it is loading, only a flag is set, so that one load is not
            // started on top of another.
            val listener = (actionsListener as JourneyListPresenter)
            if (listener.loading) {
                Logger.log("button state out of sync, queueing a refresh")
                listener.reloadRequested = true
            } else {
                listener.loadJourneyInfo()
            }
        }
    }

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int)
            : super(context, attrs, defStyle) {
        val inflater = LayoutInflater.from(context)
        val view: View = inflater.inflate(R.layout.done_habit_button, this, false)
        addView(view)

        val layout = view as ConstraintLayout
        // Each lookup fails fast with a message naming the missing resource before bind runs.
        val doneButton = ViewBindings.findChildViewById<Button>(view, R.id.habitDoneButton)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.habitDoneButton))
        val infoContainer = ViewBindings.findChildViewById<LinearLayout>(view, R.id.habitDoneInfoContainer)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.habitDoneInfoContainer))
        val infoText = ViewBindings.findChildViewById<TextView>(view, R.id.habitDoneInfoText)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.habitDoneInfoText))
        val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, R.id.habitProgressBar)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.habitProgressBar))
        val undoButton = ViewBindings.findChildViewById<ImageView>(view, R.id.habitUndoButton)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.habitUndoButton))

        binding = DoneHabitButtonBinding.bind(view)
        buttonState = ButtonState.UNKNOWN
        val appComponent = LorriroApp.instance.component as AppComponentImpl
        presenter = HabitViewModel(AndroidSchedulers.mainThread(), SchedulerProvider.provideInstance(), appComponent.managerAnalyticsProvider.get())
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // These lateinit reads throw UninitializedPropertyAccessException if refresh has not run
        // before attachment.
        val checkedCall = checkedCall
        val unCheckedCall = unCheckedCall
        val itemId = item.id
        presenter.attach(this)
        presenter.checkedCall = checkedCall
        presenter.unCheckedCall = unCheckedCall
        presenter.itemId = itemId
        if (!completed) {
            val emptyConsumer = Functions.emptyConsumer<Any>()
            val emptyAction = Functions.EMPTY_ACTION
            // throttleFirst passes the first tap and drops others inside 500 ms. For example, taps
            // at 0 ms and 300 ms give one toggle. setCheckedPending and analytics run on
            // subscribeScheduler, the toggle on observeScheduler. Each error sleeps 200 ms on its
            // thread, then retry() resubscribes to the whole click chain. The subscriber's item
            // consumers do nothing, because all the work happens in the operators.
            presenter.addSubscription(observeChecked()
                    .throttleFirst(500L, TimeUnit.MILLISECONDS)
                    .subscribeOn(presenter.subscribeScheduler)
                    .observeOn(presenter.subscribeScheduler)
                    .doOnNext { checked ->
                        setCheckedPending(checked)
                        // The label joins the check event with the item id, so each tap is tracked
                        // per item, in either direction.
                        presenter.managerAnalytics.trackEvent(EventCategory.YOURPLAN, EventAction.CLICK,
                                "${EventLabel.ACTIONPLAN_CHECK_EVENT}:${presenter.itemId}")
                    }
                    .observeOn(presenter.observeScheduler)
                    .flatMap(Function<Boolean, k_2<Any>> { checked ->
                        // The toggle's result, and a tick after 500 ms.
                        k_2.merge(k_2.timer(500, TimeUnit.MILLISECONDS, presenter.observeScheduler).hide(),
                                k_2.just(checked).flatMap(HabitToggleFunction(presenter, checked), false, Int.MAX_VALUE))
                    }, false, Int.MAX_VALUE)
                    .doOnError { Thread.sleep(200) }
                    .retry()
                    .subscribe(emptyConsumer, { Logger.logError(it, "Failed to change button state") }, emptyAction, emptyConsumer))
        } else {
            updateCount(count)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Pairs with attach in onAttachedToWindow. Each attach sets the calls and item id again
        // from the fields.
        presenter.detach()
    }

    override fun setCheckedPending(checked: Boolean) {
        // Both buttons are disabled first, so no second tap lands while the pending look is drawn.
        binding.habitDoneButton.isEnabled = false
        binding.habitUndoButton.isEnabled = false

        when (checked) {
            true -> {
                buttonState = ButtonState.CHECKING

                // Runs for 500 ms from the done button's current right padding to padding_xxlarge.
                // AnimationUpdateListener receives the values, and HabitButtonAnimatorListener
                // receives the end.
                val animator = ValueAnimator.ofFloat(binding.habitDoneButton.paddingRight.toFloat(),
                    context.resources.getDimension(R.dimen.padding_xxlarge))
                animator.addUpdateListener(AnimationUpdateListener(this))
                animator.duration = 500
                animator.addListener(HabitButtonAnimatorListener(this))
                animator.start()
            }
            false -> {
                // Unchecking records its state but starts no padding animator. It still falls
                // through to the same pending look below.
                buttonState = ButtonState.UNCHECKING
            }
        }
        // Both directions share this pending look: a full tick on a disabled undo button, and the
        // done button shown in its pending style.
        binding.habitUndoButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_tick_circle_green_full))
        binding.habitUndoButton.isEnabled = false
        binding.habitUndoButton.background = null
        binding.habitDoneButton.show()
        binding.habitDoneButton.isEnabled = false
        binding.habitDoneInfoText.hide()
        showPendingDone()

        val animationListener = HabitButtonAnimationListener(this)
        // Grows the done button in width from 0 to full size, pivoting at 15% of its width and its
        // bottom edge. fillAfter keeps the last frame.
        val scaleAnimation = ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.15f, Animation.RELATIVE_TO_SELF, 1.0f)
        scaleAnimation.fillAfter = true
        scaleAnimation.duration = 500
        scaleAnimation.setAnimationListener(animationListener)
        // Clears the label that showPendingDone just set, so no text shows during the scale
        // animation.
        binding.habitDoneButton.text = null
        binding.habitDoneButton.startAnimation(scaleAnimation)
    }
}
