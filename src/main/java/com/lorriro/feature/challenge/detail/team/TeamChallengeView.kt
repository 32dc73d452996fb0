/*
 * Shows a team's standing in a challenge (name, member count, score, progress label, image, and a
 * countdown between start and end) above a tabbed pager of walls, and turns taps into navigation
 * to leaderboards or the post editor. The constructor inflates and checks the layout, creates a
 * WallPresenter and fetches the InfoStore used to format scores. setup(competition) must be called
 * next: it attaches the presenter, fills the header through the WallView methods, asks the
 * presenter to load walls, and hands the click subscriptions to the presenter. The presenter calls
 * back into showWalls, and it is detached when the view leaves the window; each page selection is
 * copied into presenter.pageIndex.
 */
package com.lorriro.feature.challenge.detail.team

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewpager.widget.ViewPager
import app.challenge2.ChallengeErrorLogger
import app.challenge2.ChallengeInfoErrorLogger
import app.rx.extensions.ViewClicks
import com.allianz.wellness.R
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.lorriro.LorriroApp
import com.lorriro.feature.challenge.detail.ChallengeActivity
import com.lorriro.feature.challenge.detail.startendtextview.StartEndTextView
import com.lorriro.feature.challenge.detail.team.singleteamleaderboard.SingleTeamLeaderBoardActivity
import com.lorriro.feature.challenge.detail.teamlistleaderboard.TeamListLeaderBoardActivity
import com.lorriro.feature.challenge.post.CreateChallengePostActivity
import com.lorriro.rest.model.Image
import com.lorriro.rest.model.challenges.Competition
import com.lorriro.rest.model.challenges.Team
import com.lorriro.rest.model.challenges.TeamScore
import com.lorriro.rest.model.challenges.WallType
import com.lorriro.rest.model.data.units.UnitsInfo
import com.lorriro.utils.extensions.loadImage
import app.di.AppComponentImpl
import app.challenge.ErrorReporter
import com.allianz.wellness.databinding.ViewTeamChallengeBinding as TeamChallengeBinding
import org.threeten.bp.ZonedDateTime
import app.model.InfoStore
import io.reactivex.Observable as EventStream
import app.team.challenge.WallPresenter
import androidx.viewbinding.ViewBindings
import app.challenge.wall.WallPagerAdapter
import java.util.concurrent.TimeUnit

class TeamChallengeView : CoordinatorLayout, WallPresenter.WallView {

    /**
     * Assigned once in the constructor, after every required child view has been found; all the
     * show and observe methods reach their views through it.
     */
    val binder: TeamChallengeBinding
    /**
     * Null until setup stores the competition it is given.
     */
    var competition: Competition? = null
    /**
     * Created in the constructor; setup attaches it, and onDetachedFromWindow detaches it.
     */
    lateinit var presenter: WallPresenter
    /**
     * Source of the units and data-format info that showScore needs to format a metric value.
     */
    lateinit var modelManager: InfoStore

    /**
     * The competition must be non-null here because of the !! on the next lines. The page index is
     * set before the tabs are bound, so the tabs open on that wall.
     */
    override fun showWalls(walls: Set<WallType>, competition: Competition?, position: Int) {
        val viewPagerBinder = this.binder.viewPagerLayout
        val viewPager = viewPagerBinder.viewPager
        viewPager.adapter = WallPagerAdapter(this.context, walls, competition!!)
        viewPager.currentItem = position
        // Passing false as autoRefresh means the tabs are built once from the current adapter and
        // do not rebuild when the pager's content changes.
        this.binder.viewPagerLayout.tabLayout.setupWithViewPager(this.binder.viewPagerLayout.viewPager, false)
    }

    override fun showDateRange(start: ZonedDateTime?, end: ZonedDateTime?) {
        this.binder.endDateText.startCountdown(start, end)
    }

    /**
     * Each tap on the post button emits the WallType of the page showing at that moment. The cast
     * relies on showWalls having already set a WallPagerAdapter.
     */
    override fun observeWallTypes(): EventStream<WallType> {
        return ViewClicks.create(this.binder.viewPagerLayout.postFab).map {
            // The wall shown now is the one the post goes to.
            (binder.viewPagerLayout.viewPager.adapter as WallPagerAdapter).getWallType(binder.viewPagerLayout.viewPager.currentItem)
        }
    }

    /**
     * The post editor opens only when the host context is a ChallengeActivity; otherwise the tap
     * does nothing. The result comes back to that activity with request code 6656.
     */
    override fun openWall(type: WallType?, competitionId: String) {
        if (this.context is ChallengeActivity) {
            (this.context as ChallengeActivity).startActivityForResult(CreateChallengePostActivity.createIntent(this.context, competitionId, type), 6656)
        }
    }

    /**
     * setup passes the team's display name here, so the message becomes the team name label.
     */
    override fun showMessage(message: String?) {
        this.binder.teamNameText.text = message
    }

    /**
     * Emits on each tap of the team name row; setup turns these taps into showTeam.
     */
    override fun observeDetails(): EventStream<Any> {
        return ViewClicks.create(this.binder.teamNameContainer)
    }

    /**
     * Opens the team list leaderboard and passes the competition as the "KEY_COMPETITION" extra.
     */
    override fun showCompetition(competition: Competition?) {
        val leaderboardIntent = Intent(this.context, TeamListLeaderBoardActivity::class.java)
        leaderboardIntent.putExtra("KEY_COMPETITION", competition)
        this.context.startActivity(leaderboardIntent)
    }

    override fun observeLeaderboard(): EventStream<Any> {
        return ViewClicks.create(this.binder.viewChallengeLeaderBoard)
    }

    /**
     * The presenter is released whenever the view leaves the window, and attach happens only in
     * setup.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        this.presenter.detach()
    }

    /**
     * Nothing opens when the competition has no team score, because the score value and units are
     * needed for the single-team leaderboard.
     */
    override fun showTeam(competition: Competition, team: Team) {
        val teamScore = competition.teamScore
        if (teamScore != null) {
            this.context.startActivity(SingleTeamLeaderBoardActivity.newIntent(this.context, competition, team, teamScore.value.toFloat(), teamScore.units))
        }
    }

    /**
     * count is passed twice: the first selects the plural form and the second fills the format
     * argument. For example, 1 takes the "one" form and 5 the "other" form in English.
     */
    override fun showCount(count: Int) {
        this.binder.teamMembersText.text = this.resources.getQuantityString(R.plurals.competition_participants_team_members, count, count)
    }

    /**
     * Formats score.value as a float with the stored units and data formats, following the
     * competition's data format string.
     */
    override fun showScore(score: TeamScore, dataFormat: String) {
        val abbreviation = UnitsInfo.getMetricAbbreviation(this.context, this.modelManager.unitsInfo, this.modelManager.dataformatsInfo, score.metricUnit, dataFormat, score.value.toFloat())
        this.binder.userMetricValueText.text = abbreviation
    }

    override fun setImage(images: List<Image>?) {
        this.binder.teamImage.loadImage(images)
    }

    override fun setProgressText(progressLabel: String) {
        this.binder.teamPosition.text = progressLabel
    }

    /**
     * Steps that depend on the team or its score are skipped when those are null. The presenter is
     * attached before loadWalls and before any subscription is added to it.
     */
    fun setup(competition: Competition) {
        this.competition = competition
        presenter.attach(this)
        showMessage(competition.teamScore?.team?.displayName)
        val membersCount = competition.teamScore?.team?.membersCount
        if (membersCount != null) {
            showCount(membersCount)
        }
        showDateRange(competition.startDateTime, competition.endDateTime)
        setProgressText(competition.progressLabel)

        // The team is captured here, so later taps on the team name use the team as it was at
        // setup time.
        val team = competition.teamScore?.team
        if (team != null) {
            setImage(team.image)
        }

        val teamScore = competition.teamScore
        val dataformat = competition.dataformat
        if (teamScore != null) {
            showScore(teamScore, dataformat)
        }
        this.presenter.loadWalls(competition)
        // Each of these subscriptions has its own error logger.
        this.presenter.addSubscription(observeDetails().subscribe({ team?.let { showTeam(competition, it) } }, ChallengeInfoErrorLogger.TEAM_LEADERBOARD))
        this.presenter.addSubscription(this.observeLeaderboard().subscribe({ showCompetition(competition) }, ChallengeErrorLogger.CHALLENGE_LEADERBOARD))
        // throttleFirst lets only the first tap in each 300 ms window through. For example, taps
        // at 0, 100 and 350 ms open the editor twice, at 0 and at 350 ms.
        this.presenter.addSubscription(this.observeWallTypes().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe({ openWall(it, competition.id) }, ErrorReporter.addCommentError))
    }

    /**
     * Uses no attributes and DEFAULT_FLAG (0) as defStyleAttr, which means no default style
     * attribute.
     */
    constructor(context: Context) : this(context, null, DEFAULT_FLAG)

    /**
     * The layout is inflated with no parent and is not attached to one. It is added as this view's
     * only child after binding.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val inflatedView = LayoutInflater.from(this.context).inflate(R.layout.view_team_challenge, null as ViewGroup?, false)
        // Every child view is required; a missing one fails with its resource name
        val endDateDivider = ViewBindings.findChildViewById<View>(inflatedView, R.id.endDateDivider)
            ?: throw missingViewException(inflatedView, R.id.endDateDivider)
        // Each lookup also checks the view's type with a safe cast, so a view of the wrong type
        // fails in the same way as a missing one.
        val endDateText = ViewBindings.findChildViewById<View>(inflatedView, R.id.endDateText) as StartEndTextView?
            ?: throw missingViewException(inflatedView, R.id.endDateText)
        val leaderboardsText = ViewBindings.findChildViewById<View>(inflatedView, R.id.leaderboards_text) as TextView?
            ?: throw missingViewException(inflatedView, R.id.leaderboards_text)
        val membersView = ViewBindings.findChildViewById<View>(inflatedView, R.id.members_view) as TextView?
            ?: throw missingViewException(inflatedView, R.id.members_view)
        val positionImage = ViewBindings.findChildViewById<View>(inflatedView, R.id.position_image) as ImageView?
            ?: throw missingViewException(inflatedView, R.id.position_image)
        val positionInfo = ViewBindings.findChildViewById<View>(inflatedView, R.id.position_info) as RelativeLayout?
            ?: throw missingViewException(inflatedView, R.id.position_info)
        val teamChallengeAppBar = ViewBindings.findChildViewById<View>(inflatedView, R.id.teamChallengeAppBar) as AppBarLayout?
            ?: throw missingViewException(inflatedView, R.id.teamChallengeAppBar)
        val teamChallengeToolbar = ViewBindings.findChildViewById<View>(inflatedView, R.id.teamChallengeToolbar) as Toolbar?
            ?: throw missingViewException(inflatedView, R.id.teamChallengeToolbar)
        val teamImage = ViewBindings.findChildViewById<View>(inflatedView, R.id.teamImage) as ImageView?
            ?: throw missingViewException(inflatedView, R.id.teamImage)
        val teamInfo = ViewBindings.findChildViewById<View>(inflatedView, R.id.team_info) as RelativeLayout?
            ?: throw missingViewException(inflatedView, R.id.team_info)
        val teamMembersText = ViewBindings.findChildViewById<View>(inflatedView, R.id.teamMembersText) as TextView?
            ?: throw missingViewException(inflatedView, R.id.teamMembersText)
        val teamNameContainer = ViewBindings.findChildViewById<View>(inflatedView, R.id.teamNameContainer) as RelativeLayout?
            ?: throw missingViewException(inflatedView, R.id.teamNameContainer)
        val teamNameDivider = ViewBindings.findChildViewById<View>(inflatedView, R.id.teamNameDivider)
            ?: throw missingViewException(inflatedView, R.id.teamNameDivider)
        val teamNameText = ViewBindings.findChildViewById<View>(inflatedView, R.id.teamNameText) as TextView?
            ?: throw missingViewException(inflatedView, R.id.teamNameText)
        val teamPosition = ViewBindings.findChildViewById<View>(inflatedView, R.id.teamPosition) as TextView?
            ?: throw missingViewException(inflatedView, R.id.teamPosition)
        val teamPositionDivider = ViewBindings.findChildViewById<View>(inflatedView, R.id.teamPositionDivider)
            ?: throw missingViewException(inflatedView, R.id.teamPositionDivider)
        val userMetricValueText = ViewBindings.findChildViewById<View>(inflatedView, R.id.userMetricValueText) as TextView?
            ?: throw missingViewException(inflatedView, R.id.userMetricValueText)
        val viewChallengeLeaderBoard = ViewBindings.findChildViewById<View>(inflatedView, R.id.viewChallengeLeaderBoard) as RelativeLayout?
            ?: throw missingViewException(inflatedView, R.id.viewChallengeLeaderBoard)
        val viewPagerLayoutView = ViewBindings.findChildViewById<View>(inflatedView, R.id.viewPagerLayout)
            ?: throw missingViewException(inflatedView, R.id.viewPagerLayout)
        // The post button, tabs and pager are looked up inside the viewPagerLayout view, not
        // inside the root layout.
        val postFab = ViewBindings.findChildViewById<View>(viewPagerLayoutView, R.id.postFab) as FloatingActionButton?
            ?: throw missingViewException(viewPagerLayoutView, R.id.postFab)
        val tabLayout = ViewBindings.findChildViewById<View>(viewPagerLayoutView, R.id.tabLayout) as TabLayout?
            ?: throw missingViewException(viewPagerLayoutView, R.id.tabLayout)
        val viewPager = ViewBindings.findChildViewById<View>(viewPagerLayoutView, R.id.viewPager) as ViewPager?
            ?: throw missingViewException(viewPagerLayoutView, R.id.viewPager)
        val wallDivider = ViewBindings.findChildViewById<View>(inflatedView, R.id.wallDivider)
            ?: throw missingViewException(inflatedView, R.id.wallDivider)
        // Binding happens only after every lookup above has succeeded.
        this.binder = TeamChallengeBinding.bind(inflatedView)
        addView(inflatedView)
        // Assumes the application component is an AppComponentImpl; a different type fails the
        // cast.
        val appComponent = LorriroApp.instance.component as AppComponentImpl
        this.presenter = WallPresenter()
        this.modelManager = appComponent.infoStoreProvider.get()
        // Only page selection is forwarded, so the presenter's pageIndex follows the wall the user
        // lands on. Scroll progress and scroll state are ignored.
        this.binder.viewPagerLayout.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                presenter.pageIndex = position
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) { // ignore
            }

            override fun onPageScrollStateChanged(state: Int) { // ignore
            }
        })
    }

    companion object {
        /**
         * Passed as defStyleAttr by the one-argument constructor.
         */
        const val DEFAULT_FLAG = 0

        /**
         * The message names the view by its full resource name, in package:type/entry form, rather
         * than by its numeric ID.
         */
        private fun missingViewException(root: View, id: Int): NullPointerException =
            NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
