/*
 * Shows a team-versus-team challenge that has not started yet: a countdown to its start, the team
 * name and image, and a markdown description above a pager of walls. The constructor inflates the
 * layout, whose root is a ChallengeCompetitionView, binds it and builds a CompetitionWallPresenter
 * around a countdown ticker. Nothing is shown until setup is called with a competition. It
 * attaches the presenter, fills the header and registers the countdown and action-button
 * subscriptions with the presenter, which calls back into the View methods here. The presenter is
 * detached when the view leaves the window.
 */
package com.lorriro.feature.challenge.detail.teamvs.countdown

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewpager.widget.ViewPager
import api.SchedulerProvider
import androidx.viewbinding.ViewBindings
import app.challenge2.CountdownTicker
import app.challenge.wall.WallPagerAdapter
import app.competition3.CommentViewConsumer
import app.competition3.CompetitionWallPresenter
import app.di.AppComponentImpl
import app.di.DependencyModule
import io.reactivex.android.schedulers.AndroidSchedulers
import app.rx.extensions.ViewClicks
import actionplan.progress.AppUtilsKt.showSnackbar
import com.allianz.wellness.R
import com.allianz.wellness.databinding.ViewPendingTeamVsChallengeBinding as b_2
import com.lorriro.LorriroApp
import com.lorriro.feature.challenge.detail.ChallengeActivity
import com.lorriro.feature.challenge.detail.teamvs.ChallengeCompetitionView
import com.lorriro.feature.challenge.post.CreateChallengePostActivity
import com.lorriro.rest.ResponseException
import com.lorriro.rest.model.Image
import com.lorriro.rest.model.challenges.Competition
import com.lorriro.rest.model.challenges.Team
import com.lorriro.rest.model.challenges.WallType
import `in`.uncod.android.bypass.Bypass
import io.reactivex.Observable
import io.reactivex.internal.functions.Functions
import java.util.concurrent.TimeUnit

class PendingTeamVsChallengeView : CoordinatorLayout, CompetitionWallPresenter.View {

    companion object {
        const val DEFAULT_PAGE = 0
    }

    lateinit var presenter: CompetitionWallPresenter

    var competition: Competition? = null

    val binding: b_2

    lateinit var markdown: Bypass

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // The inflated root is added by hand and later cast to ChallengeCompetitionView, so the
        // layout's root element must be that type.
        val childView: View = LayoutInflater.from(context).inflate(R.layout.view_pending_team_vs_challenge, this, false)
        addView(childView)
        // Each required view is checked first, so a missing ID fails with its resource name rather
        // than inside bind.
        val challengeCountdown = ViewBindings.findChildViewById<View>(childView, R.id.challengeCountdown) as TextView?
                ?: throw missingView(childView, R.id.challengeCountdown)
        val challengeCountdownTitle = ViewBindings.findChildViewById<View>(childView, R.id.challengeCountdownTitle) as TextView?
                ?: throw missingView(childView, R.id.challengeCountdownTitle)
        val challengeDescription = ViewBindings.findChildViewById<View>(childView, R.id.challengeDescription) as TextView?
                ?: throw missingView(childView, R.id.challengeDescription)
        val challengeCard = childView as ChallengeCompetitionView
        val countdownLabel = ViewBindings.findChildViewById<View>(childView, R.id.countdownLabel) as TextView?
                ?: throw missingView(childView, R.id.countdownLabel)
        val divider = ViewBindings.findChildViewById<View>(childView, R.id.divider)
                ?: throw missingView(childView, R.id.divider)
        val teamName = ViewBindings.findChildViewById<View>(childView, R.id.teamName) as TextView?
                ?: throw missingView(childView, R.id.teamName)
        binding = b_2.bind(childView)
        // The ticker gets a scheduler from SchedulerProvider, the Android main-thread scheduler
        // and the clock holder from the application component's module.
        presenter = CompetitionWallPresenter(CountdownTicker(
                SchedulerProvider.provideInstance(),
                AndroidSchedulers.mainThread(),
                DependencyModule.provideClockHolder((LorriroApp.getInstance().component as AppComponentImpl).appModule)
        ))

        markdown = Bypass(context)

        // Keeps the presenter's selected wall in sync with the pager.
        challengeCard.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(i: Int, v: Float, j: Int) {

            }

            override fun onPageSelected(i: Int) {
                presenter.selectedWall = i
            }

            override fun onPageScrollStateChanged(i: Int) {

            }

        })
    }

    private fun missingView(view: View, id: Int): NullPointerException =
            NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // This detach pairs with the attach in setup.
        presenter.detach()
    }

    /**
     * startDateTime is force-unwrapped, so a competition without a start time throws here. The
     * image is set only when the team score has a team, while the name is set even when it is
     * null. Fab clicks are throttled to the first one in each 300 ms window, so a quick double tap
     * opens one post screen.
     */
    fun setup(competition: Competition) {
        this.competition = competition
        presenter.attach(this)

        val team: Team? = competition.teamScore?.team

        setTeamName(team?.displayName)
        setChallengeDescription(competition.descriptionFormatted)
        competition.teamScore?.team?.let { setImage(it.image) }
        // The value and error handlers are CommentViewConsumer instances that differ only by
        // index; the completion and subscription callbacks do nothing.
        presenter.addSubscription(presenter.repository.countdown(competition.startDateTime!!).subscribe(CommentViewConsumer(this, 0), CommentViewConsumer(this, 1), Functions.EMPTY_ACTION, Functions.emptyConsumer()))
        presenter.loadWalls(competition)
        presenter.addSubscription(getWallTypes().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe({ showWallMessage(it, competition.id) }, CommentViewConsumer(this, 2), Functions.EMPTY_ACTION, Functions.emptyConsumer()))
    }

    override fun showError(error: ResponseException) {
        showSnackbar(this, error.errorMessage)
    }

    /**
     * For example, 2 days, 5 hours and 30 minutes show as 2 : 5 : 30. The label picks each plural
     * form from its own count.
     */
    override fun showStats(days: Int, hours: Int, minutes: Int) {
        binding.challengeCountdown.text = String.format("%d : %d : %d", days, hours, minutes)

        binding.countdownLabel.text = String.format(
                "%s : %s : %s",
                resources.getQuantityString(R.plurals.waiting_day, days),
                resources.getQuantityString(R.plurals.waiting_hour, hours),
                resources.getQuantityString(R.plurals.waiting_minute, minutes)
        )
    }

    /**
     * A new adapter is built on each call, and the page is selected before the tabs are linked.
     * Passing false turns off the tabs' automatic refresh when the adapter's data changes.
     */
    override fun showWalls(walls: Set<WallType>, competition: Competition, page: Int) {
        val viewPager = binding.root.viewPager
        viewPager.adapter = WallPagerAdapter(context, walls, competition)
        viewPager.currentItem = page
        binding.root.tabLayout.setupWithViewPager(viewPager, false)
    }

    /**
     * Each fab click emits the wall type of the page shown at that moment. It relies on showWalls
     * having already installed a WallPagerAdapter.
     */
    override fun getWallTypes(): Observable<WallType> {
        return ViewClicks.create(binding.root.fab).map {
            // The wall shown now is the one the post goes to.
            (binding.root.viewPager.adapter as WallPagerAdapter).getWallType(binding.root.viewPager.currentItem)
        }
    }

    override fun setChallengeDescription(description: String) {
        binding.challengeDescription.text = markdown.markdownToSpannable(description)
    }

    /**
     * Only a ChallengeActivity host starts the post screen, passing the wall type and competition
     * id in the intent; any other context ignores the request.
     */
    override fun showWallMessage(type: WallType?, competitionId: String) {
        if (context is ChallengeActivity) {
            val activity: ComponentActivity = context as ChallengeActivity
            activity.startActivityForResult(
                    CreateChallengePostActivity.createIntent(context, competitionId, type),
                    5567
            )
        }
    }

    /**
     * The name goes both to the text field and to the card's collapsing toolbar title.
     */
    override fun setTeamName(teamName: String?) {
        binding.teamName.text = teamName
        binding.root.setTitle(teamName)
    }

    override fun setImage(images: List<Image>?) {
        binding.root.setImage(images)
    }

}
