/*
 * An activity that shows the whole leaderboard of the competition passed in its launching intent.
 * onCreate reads the Competition from the KEY_COMPETITION extra, then inflates and binds the
 * layout. It fills in the participant count, binds the leaderboard view and titles the toolbar,
 * which becomes the action bar with an up button. Finally it reports a screen view to analytics,
 * and pressing up simply finishes the activity.
 */
package com.lorriro.feature.challenge.detail.individual.individualleaderboard

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import com.allianz.wellness.R
import com.lorriro.LorriroApp
import com.lorriro.analytics.ScreenNames.Challenges
import com.lorriro.feature.challenge.detail.leaderboard.LeaderboardView
import com.lorriro.rest.model.challenges.Competition
import com.urbanairship.UAirship
import java.util.Objects
import com.allianz.wellness.databinding.ActivityIndividualLeaderBoardBinding as ItemSelectTeamBinding
import com.allianz.wellness.databinding.ActivityIndividualLeaderBoardBinding as DispatchTask
import tracking.ScreenTracking

class IndividualLeaderBoardActivity : androidx.appcompat.app.AppCompatActivity() {

    /**
     * Both properties have the same binding type and are assigned in onCreate before any other
     * use.
     */
    lateinit var binding: DispatchTask
    lateinit var toolbarBinding: ItemSelectTeamBinding

    /**
     * Up navigation only finishes this activity, returning to whatever launched it.
     */
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // Throws NullPointerException at startup if the application component has not been
        // created.
        Objects.requireNonNull(LorriroApp.instance.component)

        // Null if the launching intent has no competition under this key; the leaderboard binding
        // below requires it to be present.
        val competition: Competition? = intent.getParcelableExtra("KEY_COMPETITION")

        val view = layoutInflater.inflate(R.layout.activity_individual_leader_board, null, false)
        // Builds the error raised when a required child view is missing from the layout
        val missingView = { id: Int ->
            NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        }
        // These lookups throw through missingView if the layout lacks either child, before any
        // binding happens.
        val leaderBoard = androidx.viewbinding.ViewBindings.findChildViewById<LeaderboardView>(view, R.id.leaderBoard)
            ?: throw missingView(R.id.leaderBoard)
        val memberCount = androidx.viewbinding.ViewBindings.findChildViewById<TextView>(view, R.id.memberCount)
            ?: throw missingView(R.id.memberCount)
        binding = DispatchTask.bind(view)
        toolbarBinding = ItemSelectTeamBinding.bind(binding.linearLayout)
        setContentView(binding.linearLayout)
        // The safe call and toString show the participant count as text.
        binding.memberCount.text = competition?.participantsCount.toString()
        binding.leaderBoard.bind(competition!!, null, false)

        toolbarBinding.toolbar.title = competition.name

        setSupportActionBar(toolbarBinding.toolbar)

        val supportActionBar: ActionBar? = supportActionBar
        if (supportActionBar != null) {

            supportActionBar.setDisplayHomeAsUpEnabled(true)
        }

        // The leaderboard screen name is reported to the shared analytics instance, and the value
        // returned by trackScreen goes to the debug log.
        val uaAnalytics = UAirship.shared().analytics
        val name: String = Challenges.LEADERBOARD.property
        timber.log.Timber.d(ScreenTracking.trackScreen(uaAnalytics, name, "tracked: ", name))
    }
}
