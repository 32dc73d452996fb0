/*
 * Lets the user write a post for a challenge wall or a team wall and send it through
 * SocialPresenter. The wall's id and type come from the intent built by createIntent. The send
 * button shows the progress bar and starts createPost. On success the presenter calls showContent,
 * which sets RESULT_OK and finishes; on failure it calls showError, which hides the progress bar
 * and shows the error.
 */
package com.lorriro.feature.challenge.post

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import actionplan.progress.AppUtilsKt
import api.SchedulerProvider
import app.base3.BaseToolbarActivity
import app.di.AppComponent
import app.di.AppComponentImpl
import app.feed.SocialPresenter
import com.allianz.wellness.R
import com.allianz.wellness.databinding.ActivityCreateChallengePostBinding
import com.lorriro.rest.ResponseException
import com.lorriro.rest.model.challenges.WallType
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The old challenge walls' composer: a post's text for a challenge's or a team's wall, opened by the
 * team views' post button for a result; it ends with RESULT_OK once the post is on the wall.
 */
class CreateChallengePostActivity : BaseToolbarActivity(), SocialPresenter.SocialView {

    lateinit var binding: ActivityCreateChallengePostBinding
    /**
     * Only injectComponent sets this, and onCreate attaches it after super.onCreate, so injection
     * has to happen by then.
     */
    private lateinit var presenter: SocialPresenter

    override val screenName: String?
        get() = null

    override fun injectComponent(component: AppComponent) {
        val impl = component as AppComponentImpl
        impl.inject(this)
        presenter = SocialPresenter(impl.socialServiceProvider.get(), SchedulerProvider.provideInstance(), AndroidSchedulers.mainThread())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCreateChallengePostBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar()
        presenter.attach(this)
        // setProgressVisible(true) also disables the button, so a second tap cannot start another
        // post while one is being sent.
        binding.createPostButton.setOnClickListener {
            setProgressVisible(true)
            presenter.createPost(intent.getSerializableExtra(KEY_TYPE) as WallType, intent.getStringExtra(KEY_ID)!!, this)
        }
    }

    override fun onDestroy() {
        // The isInitialized check keeps onDestroy from throwing if the activity closes before
        // injection ever ran.
        if (this::presenter.isInitialized && presenter.isAttached()) {
            presenter.detach()
        }
        super.onDestroy()
    }

    override fun showContent() {
        setResult(RESULT_OK)
        finish()
    }

    /**
     * Returns the typed message, not an id; the empty string when nothing has been entered.
     */
    override fun getPostId(): String = binding.createPostMessage.text.toString()

    override fun setProgressVisible(visible: Boolean) {
        binding.createPostProgress.visibility = if (visible) View.VISIBLE else View.GONE
        binding.createPostButton.isEnabled = !visible
    }

    /**
     * Re-enables the button, so the user can send the same text again.
     */
    override fun showError(error: ResponseException) {
        setProgressVisible(false)
        AppUtilsKt.showErrorSnackbar(binding.root, error)
    }

    companion object {
        private const val KEY_ID = "key_competition_id"
        private const val KEY_TYPE = "key_wall_type"

        /**
         * A null type becomes WallType.GLOBAL, so the WallType cast in onCreate always finds a
         * value, and the id extra read with !! is always present.
         */
        @JvmStatic
        fun createIntent(context: Context, competitionId: String, type: WallType?): Intent =
            Intent(context, CreateChallengePostActivity::class.java)
                .putExtra(KEY_ID, competitionId)
                .putExtra(KEY_TYPE, type ?: WallType.GLOBAL)
    }
}
