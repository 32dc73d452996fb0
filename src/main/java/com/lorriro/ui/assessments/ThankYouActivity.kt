/*
 * Shows the page that follows a submitted assessment. onCreate reads the assessment id from the
 * intent, loads the assessment on a background scheduler and passes the result to
 * ThankYouResultConsumer on the main thread; that consumer fills the page and can call bindArticle
 * for each article card. The done button just closes the screen, and the request joins the base
 * class's disposables, so they can be cleared together.
 */
package com.lorriro.ui.assessments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.assessments.callbacks.ThankYouResultConsumer
import app.base3.BaseActivity
import app.di.AppComponent
import app.di.AppComponentImpl
import api.LorriroService
import api.SchedulerProvider
import browser.CustomTabsLauncher
import com.allianz.wellness.R
import com.allianz.wellness.databinding.ActivityThankYouBinding
import com.lorriro.rest.model.articles.Article
import com.lorriro.rest.model.assessments.Assessment
import com.lorriro.rest.model.assessments.AssessmentInfo
import com.lorriro.utils.extensions.loadImage
import `in`.uncod.android.bypass.Bypass
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The page after a submitted assessment: thanks by first name, the assessment's thank-you text,
 * its suggestions and up to two recommended articles. ThankYouResultConsumer fills it.
 */
class ThankYouActivity : BaseActivity() {

    lateinit var binding: ActivityThankYouBinding
    lateinit var bypass: Bypass
    lateinit var progressHelper: AssessmentInfo
    lateinit var assessmentId: String
    /**
     * A public nullable field that this class never sets itself; it holds null until outside code
     * assigns it.
     */
    @JvmField var assessment: Assessment? = null
    private lateinit var restClient: LorriroService

    override val screenName: String?
        get() = "AssessmentThankYou"

    override fun injectComponent(component: AppComponent) {
        val impl = component as AppComponentImpl
        impl.inject(this)
        restClient = impl.coreApiServiceProvider.get()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityThankYouBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The !! throws if the id is missing; newIntent always adds it, under the same key that
        // AssessmentsActivity uses.
        assessmentId = intent.getStringExtra(AssessmentsActivity.EXTRA_ASSESSMENT_ID)!!
        // Comes from the base class's modelManager, which has to be ready by the time onCreate
        // runs.
        progressHelper = modelManager.assessmentInfo
        binding.doneButton.setOnClickListener { finish() }
        // doFinally hides the progress after success, error or disposal alike, so the page does
        // not stay in its loading state.
        disposable.add(
            restClient.getAssessment(assessmentId)
                .subscribeOn(SchedulerProvider.provideInstance())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(ThankYouResultConsumer(this, 0))
                .doFinally { hideProgress() }
                .subscribe(ThankYouResultConsumer(this, 1), ThankYouResultConsumer(this, 2))
        )
    }

    /** One recommended article: its title and picture; a tap opens it. */
    fun bindArticle(card: View, article: Article) {
        // The card is made visible only here, so a card given no article keeps the visibility it
        // had in the layout.
        card.visibility = View.VISIBLE
        card.findViewById<TextView>(R.id.articleTitle).text = article.title
        card.findViewById<ImageView>(R.id.articleImage).loadImage(article.image)
        // The article's source is opened as the address of a Custom Tab.
        card.setOnClickListener { CustomTabsLauncher.openInCustomTab(this, article.source, true) }
    }

    companion object {
        const val DEFAULT_FLAGS = 0

        @JvmStatic
        fun newIntent(context: Context, assessmentId: String): Intent =
            Intent(context, ThankYouActivity::class.java)
                .putExtra(AssessmentsActivity.EXTRA_ASSESSMENT_ID, assessmentId)
    }
}
