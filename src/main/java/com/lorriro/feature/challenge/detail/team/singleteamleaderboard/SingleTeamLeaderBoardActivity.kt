/*
 * Shows one team's detail screen for a challenge. newIntent packs the competition, team, team
 * score and score units into intent extras, and onCreate unpacks them and binds the layout. It
 * then fills in the member count, the formatted total with an activity-type icon and the team's
 * leaderboard, and installs the toolbar as the action bar. The competition extra must be present,
 * since onCreate dereferences it, while team and units may be null. The up arrow simply finishes
 * the activity.
 */
package com.lorriro.feature.challenge.detail.team.singleteamleaderboard

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.allianz.wellness.databinding.ActivitySingleTeamLeaderBoardBinding as PayloadSyncer
import com.allianz.wellness.R
import com.lorriro.LorriroApp
import com.lorriro.feature.challenge.detail.leaderboard.LeaderboardView
import com.lorriro.rest.model.challenges.Competition
import com.lorriro.rest.model.challenges.Team
import com.lorriro.rest.model.data.dataformats.DataFormat
import com.lorriro.rest.model.data.units.UnitsInfo
import app.di.AppComponentImpl
import com.allianz.wellness.databinding.ActivitySingleTeamLeaderBoardBinding as ToolbarBinding
import app.model.InfoStore as ModelManager

class SingleTeamLeaderBoardActivity : AppCompatActivity() {

    companion object {
        /**
         * Private extra keys: newIntent writes under them and onCreate reads under them, so both
         * sides stay in step only through these constants.
         */
        private const val KEY_COMPETITION = "KEY_COMPETITION"
        private const val KEY_TEAM = "KEY_TEAM"
        private const val KEY_TEAM_SCORE_VALUE = "KEY_TEAM_SCORE_VALUE"
        private const val KEY_TEAM_SCORE_UNITS = "KEY_TEAM_SCORE_UNITS"

        @JvmStatic
        fun newIntent(context : Context, competition : Competition?, team : Team?, value : Float, units : String?) : Intent {
            val intent =  Intent(context, SingleTeamLeaderBoardActivity::class.java)
            intent.putExtra(KEY_COMPETITION, competition)
            intent.putExtra(KEY_TEAM, team)
            intent.putExtra(KEY_TEAM_SCORE_VALUE, value)
            intent.putExtra(KEY_TEAM_SCORE_UNITS, units)
            return intent
        }
    }

    /**
     * Reached from the toolbar up arrow enabled at the end of onCreate; returning true marks the
     * event as handled after the activity finishes.
     */
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    private lateinit var binding : PayloadSyncer

    private lateinit var toolbarBinding : ToolbarBinding

    private lateinit var modelManager : ModelManager

    override fun onCreate(savedInstanceState : Bundle?) {
        super.onCreate(savedInstanceState)
        val appComponentImpl = (LorriroApp.getInstance().component as AppComponentImpl)
        modelManager = appComponentImpl.infoStoreProvider.get()
        val competition: Competition? = intent.getParcelableExtra(KEY_COMPETITION)
        val team: Team? = intent.getParcelableExtra(KEY_TEAM)
        // A missing score extra reads as 0F rather than failing.
        val score = intent.getFloatExtra(KEY_TEAM_SCORE_VALUE, 0F)
        val units = intent.getStringExtra(KEY_TEAM_SCORE_UNITS)

        // Inflated without a parent; each lookup below throws NullPointerException naming the
        // resource if the layout lacks that view, so a broken layout fails here rather than later.
        val inflate = layoutInflater.inflate(R.layout.activity_single_team_leader_board, null, false)
        val leaderBoard = inflate.findViewById<LeaderboardView>(R.id.leaderBoard)
                ?: throw NullPointerException("Missing required view with ID: " + inflate.resources.getResourceName(R.id.leaderBoard))
        val teamMemberCount = inflate.findViewById<TextView>(R.id.teamMemberCount)
                ?: throw NullPointerException("Missing required view with ID: " + inflate.resources.getResourceName(R.id.teamMemberCount))
        val teamTotalDistance = inflate.findViewById<TextView>(R.id.teamTotalDistance)
                ?: throw NullPointerException("Missing required view with ID: " + inflate.resources.getResourceName(R.id.teamTotalDistance))
        val teamTotalDistanceText = inflate.findViewById<TextView>(R.id.teamTotalDistanceText)
                ?: throw NullPointerException("Missing required view with ID: " + inflate.resources.getResourceName(R.id.teamTotalDistanceText))

        binding = PayloadSyncer.bind(inflate)
        // The toolbar binding is bound to the same root view, so the toolbar and the rest of the
        // content belong to one view tree.
        toolbarBinding = ToolbarBinding.bind(binding.linearRoot)

        setContentView(binding.linearRoot)

        // If team is null, the safe call yields null and toString turns it into the text "null".
        binding.teamMemberCount.text =  team?.membersCount.toString()
        val unitsInfo = modelManager.unitsInfo
        val dataformatsInfo = modelManager.dataformatsInfo
        // The !! throws NullPointerException when no competition extra was passed; after this line
        // competition is smart-cast to non-null for the rest of onCreate.
        val metricAbbreviation = UnitsInfo.getMetricAbbreviation(this@SingleTeamLeaderBoardActivity,
                unitsInfo,
                dataformatsInfo,
                units,
                competition!!.dataformat,
                score,
                DataFormat.STEPS.value)

        // Picks the end icon by data format: RUN gives running, CYCLING gives cycling, STEPS gives
        // walking, and any other value gives the placeholder.
        val drawableRes = if (competition.dataformat == DataFormat.RUN.value) {
            R.drawable.ic_challenge_activity_running
        }
        else if (competition.dataformat == DataFormat.CYCLING.value) {
            R.drawable.ic_challenge_activity_cycling
        }
        else if (competition.dataformat == DataFormat.STEPS.value) {
            R.drawable.ic_challenge_activity_walking
        } else {
            R.drawable.ic_challenge_activity_placeholder
        }
        // Relative bounds place the icon on the end side: on the right in left-to-right layouts,
        // and on the left in right-to-left ones.
        binding.teamTotalDistanceText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, drawableRes), null)
        // The formatted score and unit from getMetricAbbreviation are inserted into the
        // total_value string.
        binding.teamTotalDistance.text = getString(R.string.total_value, metricAbbreviation)

        binding.leaderBoard.bind(competition, team, false)

        // The title is set on the toolbar before it becomes the support action bar; with a null
        // team the title is null.
        toolbarBinding.toolbar.title = team?.displayName
        setSupportActionBar(toolbarBinding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }
}
