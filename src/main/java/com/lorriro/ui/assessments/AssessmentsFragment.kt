/*
 * Shows one assessment's questions in a ViewPager2, one AssessmentQuestionFragment per question,
 * run by an AssessmentViewModel that injectComponent builds and onViewCreated attaches. The
 * fragment reads the assessment id and flags from the activity's intent and passes them to the
 * view model. The view model then calls back through the AssessmentView methods to show loading,
 * the title, the question list and the position, and to leave for the next screen. Answers from
 * every page go into one shared choices subject, and onChoiceSelected asks the view model which
 * questions to show and whether the next arrow is enabled.
 */
package com.lorriro.ui.assessments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.DiffUtil
import androidx.viewpager2.adapter.FragmentStateAdapter
import api.SchedulerProvider
import app.assessments.callbacks.AssessmentPageChangeListener
import app.assessments.callbacks.AssessmentPagerListener
import app.assessments.callbacks.AssessmentQuestionFragment
import app.assessments.callbacks.AssessmentViewModel
import app.assessments.callbacks.DeferredActionRunnable
import app.assessments.callbacks.HealthRiskResultsAction
import app.base3.BaseFragment
import app.db.ListUpdateRunnable
import app.di.AppComponent
import app.di.AppComponentImpl
import app.util.setVisibleOrGone
import com.allianz.wellness.R
import com.allianz.wellness.databinding.FragmentAssessmentsBinding
import com.lorriro.analytics.ScreenNames
import com.lorriro.rest.ResponseException
import com.lorriro.rest.model.assessments.Choice
import com.lorriro.rest.model.assessments.Question
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

/**
 * The questions of one assessment, a page each, with the arrow strip that saves each answer and
 * submits on the last page. Its arguments are the extras of [AssessmentsActivity].
 */
class AssessmentsFragment : BaseFragment(), AssessmentViewModel.AssessmentView,
  AssessmentQuestionFragment.AssessmentQuestionListener {

  /**
   * Set in onCreateView and cleared in onDestroyView, so the fragment holds no views once they are
   * gone; callbacks that arrive later use binding?. and then do nothing.
   */
  @JvmField var binding: FragmentAssessmentsBinding? = null
  /**
   * Created in onViewCreated; reading it earlier throws because it is lateinit.
   */
  lateinit var pagerAdapter: PagerAdapter
  private lateinit var viewModel: AssessmentViewModel
  /**
   * Shared by every page that PagerAdapter creates, and handed to the view model by
   * observeChoices, so all answers arrive on one stream; a PublishSubject replays nothing to later
   * subscribers.
   */
  private val choices: PublishSubject<Choice> = PublishSubject.create()

  override val screenName: String
    get() = ScreenNames.Assessments.QUESTION.property

  /**
   * The view model is built by hand here, so this must run before onViewCreated touches the
   * lateinit viewModel; modelManager and the view model get the same info store.
   */
  override fun injectComponent(component: AppComponent) {
    val impl = component as AppComponentImpl
    modelManager = impl.infoStoreProvider.get()
    viewModel = AssessmentViewModel(
      impl.coreApiServiceProvider.get(),
      SchedulerProvider.provideInstance(),
      AndroidSchedulers.mainThread(),
      modelManager,
      impl.managerAnalyticsProvider.get()
    )
  }

  fun presenter(): AssessmentViewModel = viewModel

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    val binding = FragmentAssessmentsBinding.inflate(inflater, container, false)
    this.binding = binding
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    // The !! holds because onCreateView has just set the binding.
    val binding = binding!!
    pagerAdapter = PagerAdapter(this)
    binding.viewPager.adapter = pagerAdapter
    // The arrows move the pages; a swipe would skip the save of each answer.
    binding.viewPager.isUserInputEnabled = false
    binding.viewPager.registerOnPageChangeCallback(AssessmentPageChangeListener(this))
    binding.pagerStrip.setViewPager(binding.viewPager)
    binding.pagerStrip.setChangeListener(AssessmentPagerListener(this))

    val extras = requireActivity().intent
    // The !! throws if the id is missing; newIntent always adds it.
    val assessmentId = extras.getStringExtra(AssessmentsActivity.EXTRA_ASSESSMENT_ID)!!
    // Attached before the load starts, so the view model's callbacks have a view to reach.
    viewModel.attach(this)
    // newIntent never sets the show-results flag, so it defaults to false unless another caller
    // adds it; repeatable also defaults to false, which resumes saved progress.
    viewModel.retrieveAssessment(
      assessmentId,
      extras.getBooleanExtra(AssessmentsActivity.EXTRA_SHOW_RESULTS, false),
      this,
      extras.getBooleanExtra(AssessmentsActivity.EXTRA_REPEATABLE, false)
    )
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Detaches only when attached, so detach is not called on a view model that was never
    // attached.
    if (viewModel.isAttached()) {
      viewModel.detach()
    }
    binding = null
  }

  override fun setLoading(loading: Boolean) {
    binding?.loadingIndicator?.setVisibleOrGone(loading)
  }

  override fun scrollToPage(index: Int) {
    // This and submitQuestions both post to the pager's queue, so they run in call order after the
    // current frame; with no binding, nothing is posted.
    binding?.viewPager?.post(DeferredActionRunnable(this, index))
  }

  override fun setNextEnabled(enabled: Boolean) {
    binding?.pagerStrip?.setRightEnabled(enabled)
  }

  override fun showAssessmentTitle(title: String) {
    requireActivity().title = title
    binding?.pagerStrip?.setSectionTitle(title)
  }

  /**
   * total is the last index: the strip counts pages from one, and the last page's arrow submits.
   */
  override fun updatePosition(current: Int, total: Int) {
    // Example: with five questions, total is 4; at current 2 the bar shows 3 of 5 and the arrow
    // reads next; at current 4 it reads submit; left is off only at current 0.
    val strip = binding?.pagerStrip ?: return
    strip.setProgressBarMaximum(total + 1)
    strip.setProgressBarValue(current + 1)
    strip.setLeftEnabled(current > 0)
    strip.setRightText(getString(if (current >= total) R.string.assessment_submit else R.string.assessment_next))
  }

  override fun observeChoices(): Observable<Choice> = choices

  /** The answers are submitted by the arrow strip's last right click (AssessmentPagerListener). */
  override fun observeSubmit(): Observable<Any> = Observable.empty()

  override fun navigateToNextPage() {
    // Finishing here removes the questions, so back from the thank-you page leaves the flow
    // instead of returning to them.
    startActivity(ThankYouActivity.newIntent(requireContext(), viewModel.assessmentId))
    requireActivity().finish()
  }

  override fun close() {
    requireActivity().finish()
  }

  override fun submitQuestions(questions: List<Question>, result: DiffUtil.DiffResult) {
    binding?.viewPager?.post(ListUpdateRunnable(this, questions, result))
  }

  override fun navigateToHabitSelection() {
    // The id goes under the literal key "assessmentId", which HabitSelectionActivity reads back
    // for its screen name.
    startActivity(
      android.content.Intent(requireContext(), HabitSelectionActivity::class.java)
        .putExtra("assessmentId", viewModel.assessmentId)
    )
    requireActivity().finish()
  }

  override fun navigateToHraResults(assessmentId: String) {
    // The results stay inside this activity's navigation graph; the other routes start a new
    // activity and finish this one.
    NavHostFragment.findNavController(this).navigate(HealthRiskResultsAction(assessmentId))
  }

  override fun showError(throwable: Throwable) {
    showError3(ResponseException(throwable))
  }

  /**
   * Opening a page needs no action here.
   */
  override fun onQuestionOpened(questionId: String) {
  }

  /**
   * A given or cleared answer may show or hide the questions that depend on it, and decides
   * whether the arrow may move on.
   */
  override fun onChoiceSelected(questionId: String) {
    viewModel.updateQuestionsAfterAnswer(questionId)
    // This runs after the update, so canMoveNext checks the current index against the list of
    // questions now shown.
    setNextEnabled(viewModel.assessmentInfo.canMoveNext(viewModel.questions, viewModel.currentIndex))
  }

  /** One [AssessmentQuestionFragment] a question. */
  inner class PagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
    /**
     * Starts empty, so the pager shows no pages until a question list is put here.
     */
    @JvmField var questions: List<Question> = ArrayList()

    override fun getItemCount() = questions.size

    /**
     * Ids come from the question id's hash, which lets FragmentStateAdapter keep or drop a page's
     * fragment when the list changes; containsItem has to use the same mapping.
     */
    override fun getItemId(position: Int) = questions[position].id.hashCode().toLong()

    override fun containsItem(itemId: Long) = questions.any { it.id.hashCode().toLong() == itemId }

    override fun createFragment(position: Int): Fragment {
      // The ids go in the arguments, which are kept when the fragment is recreated; choiceSubject
      // and pendingListener are plain fields that are set only here.
      return AssessmentQuestionFragment().apply {
        arguments = Bundle().apply {
          putString("assessmentId", viewModel.assessmentId)
          putString("questionId", questions[position].id)
        }
        choiceSubject = choices
        pendingListener = this@AssessmentsFragment
      }
    }
  }
}
