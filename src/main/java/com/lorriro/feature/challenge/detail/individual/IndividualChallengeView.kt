/*
 * A CoordinatorLayout view that shows one user's standing in an individual challenge and opens the
 * full leaderboard when its link is tapped. The constructor inflates and checks the layout, binds
 * it, and gets a CompetitionPresenter and an InfoStore. After that, setup must be called with a
 * Competition. setup attaches the presenter, starts a countdown refresh that runs once a minute,
 * and fills in the progress text and the score. It also turns clicks on the leaderboard link into
 * an activity launch. Every subscription it starts is handed to the presenter, and the presenter
 * is detached when the view leaves the window.
 */
package com.lorriro.feature.challenge.detail.individual

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import api.SchedulerProvider
import app.challenge2.ChallengeErrorLogger
import app.challenge2.ChallengeInfoErrorLogger
import com.allianz.wellness.R
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.lorriro.LorriroApp
import com.lorriro.feature.challenge.detail.individual.individualleaderboard.IndividualLeaderBoardActivity
import com.lorriro.feature.challenge.detail.leaderboard.LeaderboardView
import com.lorriro.feature.challenge.detail.startendtextview.StartEndTextView
import com.lorriro.rest.model.challenges.Competition
import com.lorriro.rest.model.challenges.Score
import com.lorriro.rest.model.data.units.UnitsInfo
import app.competition2.CompetitionPresenter
import app.di.AppComponentImpl
import io.reactivex.Observable as k_2
import java.util.concurrent.TimeUnit
import com.allianz.wellness.databinding.ViewIndividualChallengeBinding as IndividualChallengeBinding
import app.model.InfoStore
import org.threeten.bp.ZonedDateTime

class IndividualChallengeView : CoordinatorLayout, CompetitionPresenter.CompetitionView {

    /**
     * Created in the constructor; setup attaches this view to it and registers the subscriptions
     * it starts.
     */
    lateinit var presenter: CompetitionPresenter
    lateinit var modelManager: InfoStore

    val binder: IndividualChallengeBinding

    /**
     * Passes no attributes and a default style of 0.
     */
    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Inflated with no parent and then added as a child below, so this view wraps the layout's
        // own CoordinatorLayout root.
        val view = LayoutInflater.from(context).inflate(R.layout.view_individual_challenge, null, false)
        // Builds the error raised when a required child view is missing from the layout
        val missingView = { id: Int ->
            NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        }
        // Each lookup throws through missingView if its id is absent, so a layout without these
        // children fails during construction rather than later in setup.
        val appbar = androidx.viewbinding.ViewBindings.findChildViewById<AppBarLayout>(view, R.id.appbar)
            ?: throw missingView(R.id.appbar)
        val leaderBoardList = androidx.viewbinding.ViewBindings.findChildViewById<LeaderboardView>(view, R.id.challengeViewLeaderBoardList)
            ?: throw missingView(R.id.challengeViewLeaderBoardList)
        val collapsingLayout = androidx.viewbinding.ViewBindings.findChildViewById<CollapsingToolbarLayout>(view, R.id.collapsing_layout)
            ?: throw missingView(R.id.collapsing_layout)
        val containerLeaderBoard = androidx.viewbinding.ViewBindings.findChildViewById<LinearLayout>(view, R.id.container_leader_board)
            ?: throw missingView(R.id.container_leader_board)
        val containerPosition = androidx.viewbinding.ViewBindings.findChildViewById<RelativeLayout>(view, R.id.container_position)
            ?: throw missingView(R.id.container_position)
        // The cast throws ClassCastException if the layout root is not a CoordinatorLayout.
        val root = view as CoordinatorLayout
        val endDateText = androidx.viewbinding.ViewBindings.findChildViewById<StartEndTextView>(view, R.id.endDateText)
            ?: throw missingView(R.id.endDateText)
        val toolbar = androidx.viewbinding.ViewBindings.findChildViewById<Toolbar>(view, R.id.individualChallengeToolbar)
            ?: throw missingView(R.id.individualChallengeToolbar)
        val leaderBoardTextLink = androidx.viewbinding.ViewBindings.findChildViewById<TextView>(view, R.id.leaderBoardTextLink)
            ?: throw missingView(R.id.leaderBoardTextLink)
        val positionImage = androidx.viewbinding.ViewBindings.findChildViewById<ImageView>(view, R.id.position_image)
            ?: throw missingView(R.id.position_image)
        val positionInfo = androidx.viewbinding.ViewBindings.findChildViewById<RelativeLayout>(view, R.id.position_info)
            ?: throw missingView(R.id.position_info)
        val userMetricValueText = androidx.viewbinding.ViewBindings.findChildViewById<TextView>(view, R.id.userMetricValueText)
            ?: throw missingView(R.id.userMetricValueText)
        val userPosition = androidx.viewbinding.ViewBindings.findChildViewById<TextView>(view, R.id.userPosition)
            ?: throw missingView(R.id.userPosition)
        binder = IndividualChallengeBinding.bind(view)
        addView(view)
        // The cast throws if the application component is not an AppComponentImpl; it is needed
        // here only for infoStoreProvider.
        val component = LorriroApp.instance.component as AppComponentImpl
        presenter = CompetitionPresenter(SchedulerProvider.provideInstance(), io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        modelManager = component.infoStoreProvider.get()
    }

    /**
     * The competition's startDateTime and endDateTime must be non-null, and so must dataformat
     * whenever a score exists.
     */
    fun setup(competition: Competition) {
        presenter.attach(this)

        // An initial delay of 0 makes the first tick fire at once, so the countdown is set right
        // away and restarted every minute. A null date throws inside the tick handler, and RxJava
        // passes that error to the START_END_DATE logger.
        val uiUpdater = k_2.interval(0, 1, TimeUnit.MINUTES,
            presenter.ioScheduler)
            .observeOn(presenter.mainScheduler)
            .subscribe(
                { showPeriod(competition.startDateTime!!, competition.endDateTime!!) },
                ChallengeInfoErrorLogger.START_END_DATE,
                io.reactivex.internal.functions.Functions.EMPTY_ACTION,
                io.reactivex.internal.functions.Functions.emptyConsumer()
            )
        presenter.addSubscription(uiUpdater)

        setProgressText(competition.progressLabel)

        // Prefers the current score and falls back to the best score; when both are null, the
        // metric text is left unchanged.
        var score: Score? = competition.scoreCurrent
        if (score == null) {
            score = competition.scoreBest
        }
        val dataFormat = competition.dataformat
        if (score != null) {
            showScore(score, dataFormat!!)
        }

        // Each click on the leaderboard link launches the leaderboard activity for this same
        // competition.
        val subscription = events().subscribe(
            { showCompetition(competition) },
            ChallengeErrorLogger.LEADERBOARD,
            io.reactivex.internal.functions.Functions.EMPTY_ACTION,
            io.reactivex.internal.functions.Functions.emptyConsumer()
        )
        presenter.addSubscription(subscription)
        binder.challengeViewLeaderBoardList.bind(competition, null, true)
    }

    /**
     * Detaching the presenter here pairs with the attach in setup, so calling setup again after
     * re-attachment attaches it anew.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        presenter.detach()
    }


    /**
     * The competition travels as a Parcelable extra under KEY_COMPETITION, and
     * IndividualLeaderBoardActivity reads it back with the same key.
     */
    override fun showCompetition(competition: Competition) {
        val intent = Intent(context, IndividualLeaderBoardActivity::class.java)
        intent.putExtra("KEY_COMPETITION", competition)
        context.startActivity(intent)
    }

    /**
     * Called on every tick of the once-a-minute interval started in setup.
     */
    override fun showPeriod(start: ZonedDateTime, end: ZonedDateTime) {
        binder.endDateText.startCountdown(start, end)
    }

    override fun setProgressText(userProgress: String) {
        binder.userPosition.text = userProgress
    }

    /**
     * Each tap on the leaderboard link emits one item; the item's value is ignored by setup.
     */
    override fun events(): k_2<Any> {
        return com.jakewharton.rxbinding2.view.RxView.clicks(binder.leaderBoardTextLink)
    }

    /**
     * UnitsInfo turns the raw score value, its units and the data format into display text, using
     * the unit and format tables held by InfoStore.
     */
    override fun showScore(score: Score, dataFormat: String) {

        val userScore: String = UnitsInfo.getMetricAbbreviation(
            context,
            modelManager.unitsInfo,
            modelManager.dataformatsInfo, score.units,
            dataFormat,
            score.value
        )
        binder.userMetricValueText.text = userScore
    }
}
