/*
 * Shows one team-vs-team challenge: the team name, a countdown between the start and end dates,
 * the team score, the metric description and a pager of walls with tabs. setup(competition) must
 * be called after construction. It attaches the presenter and fills the header straight from the
 * Competition. It then hands the competition to the presenter and subscribes two click streams:
 * taps on the position text, and wall-button taps debounced by 300 ms. The presenter calls back
 * through the CompetitionView methods, such as showCompetition, showWall and showDetails. The
 * pager's selected page is copied into presenter.pageIndex, and detaching from the window detaches
 * the presenter.
 */
package com.lorriro.feature.challenge.detail.teamvsteam

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewpager.widget.ViewPager
import com.allianz.wellness.R
import com.allianz.wellness.databinding.ViewTeamVsTeamChallengeBinding
import com.jakewharton.rxbinding2.view.RxView
import com.lorriro.LorriroApp
import com.lorriro.feature.challenge.detail.ChallengeActivity
import com.lorriro.feature.challenge.detail.teamlistleaderboard.TeamListLeaderBoardActivity
import com.lorriro.feature.challenge.post.CreateChallengePostActivity
import com.lorriro.rest.ResponseException
import com.lorriro.rest.model.Image
import com.lorriro.rest.model.challenges.Competition
import com.lorriro.rest.model.challenges.TeamScore
import com.lorriro.rest.model.challenges.WallType
import com.lorriro.rest.model.data.MetricUnit
import app.competition4.CompetitionConsumer
import app.competition4.CompetitionPresenter
import app.competition4.ViewErrorConsumer
import app.di.AppComponentImpl
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import org.threeten.bp.ZonedDateTime
import actionplan.progress.AppUtilsKt.showSnackbar
import app.model.InfoStore
import app.ui.UiUtils
import app.metrics.DateTimeFormatting
import app.challenge.wall.WallPagerAdapter

/**
 * Presenter and InfoStore are created from the app component during construction, so this view
 * works only when LorriroApp.instance is initialised.
 */
class TeamVsTeamChallengeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        CoordinatorLayout(context, attrs, defStyleAttr), CompetitionPresenter.CompetitionView {

    /**
     * Built in init rather than injected, so it is always assigned by the time any other member
     * runs.
     */
    lateinit var presenter: CompetitionPresenter
    lateinit var modelManager: InfoStore

    var competition: Competition? = null
    private val binding: ViewTeamVsTeamChallengeBinding

    init {
        // Inflates without attaching and then adds the child, so the binding is bound to the
        // inflated root rather than to this layout.
        val view = LayoutInflater.from(context).inflate(R.layout.view_team_vs_team_challenge, this, false)
        addView(view)
        binding = ViewTeamVsTeamChallengeBinding.bind(view)
        val component = LorriroApp.instance.component as AppComponentImpl
        presenter = CompetitionPresenter(component.sessionManager(), component.infoStoreProvider.get().dataformatsInfo)
        modelManager = component.infoStoreProvider.get()

        // Keeps presenter.pageIndex equal to the page the user last selected, whether by swipe or
        // by tab.
        binding.competitionView.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                this@TeamVsTeamChallengeView.presenter.pageIndex = position
            }
        })
    }

    override fun showNetworkError(exception: ResponseException) {
        showSnackbar(this, exception.errorMessage)
    }

    /**
     * Each call installs a new adapter, which rebuilds every wall page. The current item is set
     * before the tabs are linked, and autoRefresh false means the tabs are built from the adapter
     * only at this call.
     */
    override fun showCompetition(walls: Set<WallType>, competition: Competition, index: Int) {
        binding.competitionView.viewPager.adapter = WallPagerAdapter(getContext(),
                walls, competition)
        binding.competitionView.viewPager.currentItem = index

        binding.competitionView.tabLayout.setupWithViewPager(binding.competitionView.viewPager, false)
    }

    /**
     * Needs showCompetition to have installed a WallPagerAdapter first, because each click reads
     * the adapter as one.
     */
    override fun wallTypeChanges(): Observable<WallType>  {
        return RxView.clicks(binding.competitionView.fab)
                .map {
                    // The wall shown now is the one the post goes to.
                    (binding.competitionView.viewPager.adapter as WallPagerAdapter).getWallType(binding.competitionView.viewPager.currentItem)
                }
    }

    /**
     * Opens the post editor only when the host context is a ChallengeActivity, which then receives
     * the result under request code 6655. In any other context the request does nothing.
     */
    override fun showWall(type: WallType, competitionId: String) {
        val context = getContext()
        if (context is ChallengeActivity) {
            context.startActivityForResult(CreateChallengePostActivity.createIntent(getContext(), competitionId, type), 6655)
        }
    }

    /**
     * The same title goes both to the header text and to the inner competition view.
     */
    override fun setTitleText(title: String) {
        binding.teamNameText.text = title
        binding.competitionView.setTitle(title)
    }

    /**
     * Taps on the team position text are the refresh trigger; setup subscribes to this stream.
     */
    override fun refreshRequests(): Observable<Any> {
        return RxView.clicks(binding.teamPositionText)
    }

    override fun showDetails(competition: Competition) {
        // Passing Competition through putExtra requires it to be Parcelable or Serializable.
        context.startActivity(Intent(getContext(), TeamListLeaderBoardActivity::class.java).putExtra("KEY_COMPETITION", competition))
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Only setup calls attach, so if the view is attached to a window again, the presenter
        // stays detached until setup runs again.
        presenter.detach()
    }

    companion object {
        private val INITIAL_VALUE = 0
    }

    override fun setImage(images: List<Image>?) {
        binding.competitionView.setImage(images)
    }

    override fun setDates(startTime: ZonedDateTime?, endTime: ZonedDateTime?) {
        binding.challengeEndText.startCountdown(startTime, endTime)
    }

    override fun setProgressText(progressLabel: String) {
        // An empty label falls back to the generic leaderboard text, so the tap target that drives
        // refreshes is never blank.
        if (!TextUtils.isEmpty(progressLabel)) {
            binding.teamPositionText.text = progressLabel
        } else {
            binding.teamPositionText.text = context.getString(R.string.challenge_leaderboard_view)
        }
    }

    override fun setDescriptionText(subtitle: String) {
        // The subtitle is a format argument of total_dataformat. When setup finds no data format,
        // an empty name is inserted.
        binding.challengeMetricText.text = resources.getString(R.string.total_dataformat, subtitle)
    }

    /**
     * Picks the unit from the metric and formats the value. For example, DISTANCE_KILOMETERS with
     * value 12 gives formatWithUnits(12f, kilometer unit text). DURATION_MINUTES goes through
     * formatDuration, which ignores goalText. Any other metric is formatted with an empty unit.
     */
    override fun showTeamScore(score: TeamScore) {
        val metric = score.metricUnit
        var goalText = ""
        if (metric === MetricUnit.DISTANCE_KILOMETERS) {
            goalText = context.getString(R.string.kilometer_unit)
        } else if (metric === MetricUnit.DISTANCE_MILES) {
            goalText = context.getString(R.string.mile_unit)
        }
        if (metric === MetricUnit.DURATION_MINUTES) {
            binding.teamScoreText.text = UiUtils.formatDuration(context, score.value.toFloat())
        } else {
            binding.teamScoreText.text = DateTimeFormatting.formatWithUnits(score.value.toFloat(), goalText)
        }
    }

    fun setup(competition: Competition) {
        this.competition = competition
        // Attach comes first, so the presenter has its view before publishCompetition and before
        // the subscriptions are added. Each call to setup adds another pair of subscriptions.
        presenter.attach(this)

        // With no team score or team, the title is empty.
        setTitleText(competition.teamScore?.team?.displayName ?: "")
        setDates(competition.startDateTime, competition.endDateTime)

        setProgressText(competition.progressLabel)
        // The image is set only when a team exists; otherwise whatever image the competition view
        // already shows stays.
        competition.teamScore?.team?.let { setImage(it.image) }

        val teamScore = competition.teamScore
        val dataformat = competition.dataformat

        // Without a score, the score text keeps its previous content.
        if (teamScore != null) {
            showTeamScore(teamScore)
        }

        val dataformatsInfo = presenter.dataFormatInfo.getDataformat(dataformat)
        setDescriptionText(dataformatsInfo?.name ?: "")

        presenter.publishCompetition(competition)
        // debounce lets only the last tap of a burst through, 300 ms after that tap. For example,
        // taps at 0, 100 and 250 ms give one emission at 550 ms.
        presenter.addSubscription(refreshRequests().subscribe(CompetitionConsumer(this, competition, 0), ViewErrorConsumer(this, 0)))
        presenter.addSubscription(wallTypeChanges()
                .debounce(300, TimeUnit.MILLISECONDS)
                .subscribe(CompetitionConsumer(this, competition, 1), ViewErrorConsumer(this, 1)))

    }
}
