/*
 * Shows a competition's details in a CoordinatorLayout, acting as its own
 * ChallengeDetailsPresenter.ChallengeDetailsView. The constructor inflates the layout, checks that
 * each required child view exists, and builds the binding, the presenter and a Bypass markdown
 * parser. setup(competition) then attaches the presenter and pushes each field of the competition
 * into the views through this class's own view callbacks. setup must run after construction, and
 * the presenter is detached again when the view leaves its window.
 */
package com.lorriro.feature.challenge.detail.pendingnotjoined

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import challenge.details.ChallengeDetailsPresenter
import com.allianz.wellness.R
import com.lorriro.LorriroApp
import com.lorriro.feature.challenge.detail.startendtextview.StartEndTextView
import com.lorriro.rest.model.Image
import com.lorriro.rest.model.challenges.Competition
import com.lorriro.rest.model.trackers.TrackersInfo
import com.lorriro.utils.extensions.loadImage
import app.di.AppComponentImpl
import `in`.uncod.android.bypass.Bypass
import com.allianz.wellness.databinding.ViewPendingActiveChallengeBinding as PendingChallengeBinding
import org.threeten.bp.ZonedDateTime
import androidx.viewbinding.ViewBindings
import app.util.loadIconUrl

class PendingChallengeView : CoordinatorLayout, ChallengeDetailsPresenter.ChallengeDetailsView {
    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet? , defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val view = LayoutInflater.from(this.context).inflate(R.layout.view_pending_active_challenge, null, false)
        // Looks up every child view of the layout; the first one that is missing is reported by its resource name.
        binder = run {
            var missingId = R.id.challengeDescription
            val challengeDescription = ViewBindings.findChildViewById<View>(view, R.id.challengeDescription) as TextView?
            if (challengeDescription != null) {
                missingId = R.id.challengeImage
                val challengeImage = ViewBindings.findChildViewById<View>(view, R.id.challengeImage) as ImageView?
                if (challengeImage != null) {
                    missingId = R.id.challengeParticipants
                    val challengeParticipants =
                            ViewBindings.findChildViewById<View>(view, R.id.challengeParticipants) as TextView?
                    if (challengeParticipants != null) {
                        missingId = R.id.challengeTypeText
                        val challengeTypeText = ViewBindings.findChildViewById<View>(view, R.id.challengeTypeText) as TextView?
                        if (challengeTypeText != null) {
                            missingId = R.id.endDateText
                            val endDateText =
                                    ViewBindings.findChildViewById<View>(view, R.id.endDateText) as StartEndTextView?
                            if (endDateText != null) {
                                missingId = R.id.joinCompetitionButton
                                val joinCompetitionButton =
                                        ViewBindings.findChildViewById<View>(view, R.id.joinCompetitionButton) as Button?
                                if (joinCompetitionButton != null) {
                                    missingId = R.id.pendingActiveChallengeToolbar
                                    val pendingActiveChallengeToolbar = ViewBindings.findChildViewById<View>(view,
                                            R.id.pendingActiveChallengeToolbar) as Toolbar?
                                    if (pendingActiveChallengeToolbar != null) {
                                        missingId = R.id.usersTracker
                                        val usersTracker =
                                                ViewBindings.findChildViewById<View>(view, R.id.usersTracker) as TextView?
                                        if (usersTracker != null) {
                                            // Leaves the run block with the binding, so the throw
                                            // below is reached only when a lookup returned null.
                                            return@run PendingChallengeBinding.bind(view)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            val resourceName = view.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
        // The cast throws ClassCastException if the application component is some other type.
        val component = LorriroApp.instance.component as AppComponentImpl
        // setup later reads dataformatsInfo and trackersInfo from this presenter with !!, so both
        // must be non-null by then.
        presenter = ChallengeDetailsPresenter(component.dataformatsInfo(), component.trackersInfoProvider.get())
        markdownParser = Bypass(context)
    }

    /**
     * Assigned once in the constructor. Every setter below writes through it.
     */
    val binder: PendingChallengeBinding
    lateinit var presenter: ChallengeDetailsPresenter
    private var markdownParser: Bypass

    /**
     * Hands both nullable dates to StartEndTextView, which starts its own once-a-second countdown.
     */
    override fun setDates(startDateTime: ZonedDateTime?, endDateTime: ZonedDateTime?) {
        binder.endDateText.startCountdown(startDateTime, endDateTime)
    }

    /**
     * Despite the interface name, this only replaces the tracker line with the missing-tracker
     * text. setup calls it when no usable tracker is connected.
     */
    override fun dismiss() {
        binder.usersTracker.setText(R.string.challenge_participate_tracker_missing)
    }

    /**
     * Pairs with presenter.attach in setup.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        presenter.detach()
    }

    /**
     * setup passes true only while the competition has not ended, so the join button is hidden
     * (GONE, taking no space) for ended competitions.
     */
    override fun setHighlighted(highlight: Boolean) {
        binder.joinCompetitionButton.visibility = if (highlight) View.VISIBLE else View.GONE
    }

    /**
     * The description is treated as markdown and shown as a spannable, keeping its formatting.
     */
    override fun setChallengeDescription(description: String) {
        binder.challengeDescription.setText(markdownParser.markdownToSpannable(description))
    }

    override fun setChallengeType(challengeType: String?) {
        binder.challengeTypeText.setText(context
                .getString(R.string.challenge_type_text, challengeType))
    }

    override fun setImage(images: List<Image>?) {
        binder.challengeImage.loadImage(images)
    }

    /**
     * Shown as a bare number with no plural wording.
     */
    override fun setParticipantCount(participantCount: Int) {
        binder.challengeParticipants.setText(participantCount.toString())
    }

    /**
     * Loads the icon into the same TextView that setTrackerName or dismiss writes text into.
     */
    override fun setTrackerIcon(trackerIcon: String?) {
        binder.usersTracker.loadIconUrl(trackerIcon)
    }

    override fun setTrackerName(trackerName: String) {
        binder.usersTracker.setText(context.getString(R.string.challenge_participate_tracker, trackerName))
    }

    /**
     * Attaches first, so the presenter's data sources are reachable before the display names are
     * looked up.
     */
    fun setup(competition: Competition) {
        presenter.attach(this)
        setHighlighted(competition.hasEnded().not())
        // Throws NullPointerException if the presenter has no dataformatsInfo.
        setChallengeType(presenter.dataformatsInfo!!.getDisplayNameFor(competition.dataformat))
        setParticipantCount(competition.participantsCount)
        setChallengeDescription(competition.descriptionFormatted)
        setImage(competition.image)
        // The tracker line is filled in only when a tracker id is present and its sync status
        // string equals CONNECTED.toString(). A null or empty id, or any other status, shows the
        // missing-tracker text instead.
        if (competition.tracker.isNullOrEmpty()
                || competition.trackerSyncStatus != TrackersInfo.SyncStatus.CONNECTED.toString()){
            dismiss()
        } else {
            setTrackerName(presenter.trackersInfo!!.getTrackerName(competition.tracker))
            setTrackerIcon(presenter.trackersInfo!!.getTrackerIconUrl(competition.tracker))
        }
        // Dates are set last, starting the countdown once the other fields are shown.
        setDates(competition.startDateTime, competition.endDateTime)
    }
}
