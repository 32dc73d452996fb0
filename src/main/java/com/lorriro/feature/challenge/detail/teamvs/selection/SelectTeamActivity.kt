package com.lorriro.feature.challenge.detail.teamvs.selection

import android.os.Bundle
import android.view.View
import actionplan.progress.AppUtilsKt
import api.SchedulerProvider
import app.base3.BaseToolbarActivity
import app.challenge.ChallengesPresenter
import app.di.AppComponent
import app.di.AppComponentImpl
import app.ui.list.TeamFeatureAdapter
import com.allianz.wellness.databinding.ActivitySelectTeamBinding
import com.lorriro.analytics.ScreenNames
import com.lorriro.rest.model.challenges.Competition
import com.lorriro.rest.model.challenges.Team
import androidx.recyclerview.widget.LinearLayoutManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

/**
 * The old team challenge's team choice, opened by the challenge detail with the challenge under
 * "key_challenge": one row a team (TeamFeatureAdapter's team list); a tap joins that team on the
 * server, and the screen closes with RESULT_OK once the join is taken (the detail then reloads), or
 * shows the server's message.
 */
class SelectTeamActivity : BaseToolbarActivity(), ChallengesPresenter.ChallengesView {

    lateinit var binding: ActivitySelectTeamBinding
    private lateinit var presenter: ChallengesPresenter
    private val adapter = TeamFeatureAdapter()

    override val screenName: String?
        get() = ScreenNames.Challenges.DETAIL.property

    override fun injectComponent(component: AppComponent) {
        val impl = component as AppComponentImpl
        impl.inject(this)
        presenter = ChallengesPresenter(
            impl.challengeServiceProvider.get(),
            SchedulerProvider.provideInstance(),
            AndroidSchedulers.mainThread()
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySelectTeamBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar()
        val competition = intent.getParcelableExtra<Competition>(KEY_CHALLENGE)
        if (competition == null) {
            finish()
            return
        }
        supportActionBar?.title = competition.name
        adapter.source = competition.teams
        binding.teamList.layoutManager = LinearLayoutManager(this)
        binding.teamList.adapter = adapter
        presenter.attach(this)
        presenter.joinTeams(this, competition, adapter.items as PublishSubject<Team>)
    }

    override fun onDestroy() {
        if (this::presenter.isInitialized && presenter.isAttached()) {
            presenter.detach()
        }
        super.onDestroy()
    }

    override fun setLoading(loading: Boolean) {
        binding.selectTeamProgress.visibility = if (loading) View.VISIBLE else View.GONE
        // One join at a time: the rows wait while the server answers.
        for (i in 0 until binding.teamList.childCount) {
            binding.teamList.getChildAt(i).isEnabled = !loading
        }
    }

    override fun showError(message: String) {
        AppUtilsKt.showSnackbar(binding.root, message)
    }

    override fun navigateBack() {
        setResult(RESULT_OK)
    }

    companion object {
        const val KEY_CHALLENGE = "key_challenge"
    }
}
