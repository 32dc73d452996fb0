package com.lorriro.feature.challenge.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import api.SchedulerProvider
import api.TrackerService
import app.base3.BaseActivity
import app.di.AppComponent
import app.di.AppComponentImpl
import com.lorriro.analytics.ScreenNames
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The first-generation challenge's detail: hosts ChallengeFragment for the challenge named in its
 * intent, tells it how many trackers the user has connected (trackerCount), and hands it the
 * results of the screens it and its challenge views open from here (the team choice, 1234; a new
 * post, 6656, ...). MainActivity disables this component while the new challenges screen is on.
 */
class ChallengeActivity : BaseActivity() {

    private lateinit var trackerService: TrackerService

    /** The user's connected trackers, counted once per subscription. */
    val trackerCount: Observable<Int> by lazy {
        trackerService.getTrackers()
            .map { trackers -> trackers.count { it.isConnected } }
            .toObservable()
            .subscribeOn(SchedulerProvider.provideInstance())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override val screenName: String?
        get() = ScreenNames.Challenges.DETAIL.property

    override fun injectComponent(component: AppComponent) {
        val impl = component as AppComponentImpl
        impl.inject(this)
        trackerService = impl.trackerServiceProvider.get()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            val fragment = ChallengeFragment()
            fragment.arguments = Bundle().apply {
                putString(KEY_CHALLENGE_ID, intent.getStringExtra(KEY_CHALLENGE_ID))
            }
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, fragment, FRAGMENT_TAG)
                .commit()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The challenge views start their screens from this activity: the fragment refreshes what
        // the finished screen changed.
        if (resultCode == RESULT_OK) {
            (supportFragmentManager.findFragmentByTag(FRAGMENT_TAG) as? ChallengeFragment)
                ?.onActivityResult(requestCode)
        }
    }

    companion object {
        const val KEY_CHALLENGE_ID = "key_challenge_id"
        private const val FRAGMENT_TAG = "challenge"

        @JvmStatic
        fun newIntent(context: Context, challengeId: String): Intent =
            Intent(context, ChallengeActivity::class.java).putExtra(KEY_CHALLENGE_ID, challengeId)
    }
}
