package com.lorriro.ui.assessments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import app.base3.BaseActivity
import app.di.AppComponent
import app.di.AppComponentImpl
import com.allianz.wellness.R

/**
 * An assessment: its questions (AssessmentsFragment), then its health-risk results
 * (HealthRiskResultsFragment), on the graph res/xml/nav_assessments. The extras name the
 * assessment, whether to go straight to its results, and whether to take it again from the start.
 */
class AssessmentsActivity : BaseActivity() {

    /** The pages track their own screens. */
    override val screenName: String?
        get() = null

    override fun injectComponent(component: AppComponent) {
        (component as AppComponentImpl).inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_assessments)
        if (savedInstanceState == null) {
            val host = NavHostFragment.create(R.xml.nav_assessments)
            supportFragmentManager.beginTransaction()
                .replace(R.id.nav_host_container, host)
                .setPrimaryNavigationFragment(host)
                .commit()
        }
    }

    companion object {
        const val EXTRA_ASSESSMENT_ID = "assessmentId"
        const val EXTRA_SHOW_RESULTS = "showResults"
        const val EXTRA_REPEATABLE = "repeatable"

        /**
         * repeatable starts the assessment again even when it was completed (a retake); without
         * it, saved progress is resumed.
         */
        @JvmStatic
        fun newIntent(context: Context, assessmentId: String, repeatable: Boolean): Intent =
            Intent(context, AssessmentsActivity::class.java)
                .putExtra(EXTRA_ASSESSMENT_ID, assessmentId)
                .putExtra(EXTRA_REPEATABLE, repeatable)
    }
}
