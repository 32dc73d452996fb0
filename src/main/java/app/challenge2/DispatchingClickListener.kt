/*
 * Serves as one View.OnClickListener for many screens, adapters and view holders. Each secondary
 * constructor stores its argument as target together with a fixed kind number, and onClick
 * switches on that number, casts target back to the matching type and runs that target's click
 * action. Many branches only push a bare signal or the clicked view's tag into a subject owned by
 * the target. Others navigate, show date pickers or toasts, start activities, or subscribe to a
 * network call whose outcome is handed back to the target. Because kind and target are set
 * together and are both val, each branch's cast matches what was passed in.
 */
package app.challenge2

import android.app.DatePickerDialog
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavOptions
import app.changetarget.ui.NavUtils
import app.challenge.list.CompetitionListAdapter
import app.medication.MedicationPreDiabetesFragment
import app.onboarding.DataPrivacyCallbacks
import app.di.ToMimedorLoginFragmentArgs
import app.di.ToMimedorRegistrationFragmentArgs
import app.profile2.DateSetListener
import app.profile.ProfileEventLogout
import app.base3.BaseToolbarActivity
import app.onboarding.DataPrivacyErrorHandler
import app.relations.FollowingFragment
import api.ErrorMappingFunction as HabitsErrorMapper
import api.LoginErrorMapper
import app.challenge3.ChallengeRetryFragment
import app.assessments.callbacks.HabitListRunnable
import app.assessments.callbacks.HabitListConsumer
import app.assessments.callbacks.ChoiceAdapter
import app.base.TagAdapter
import ui.BoundedDatePickerDialog
import app.ui.listeners.AddAttachmentDelegate
import browser.CustomTabsLauncher
import app.metrics.DateUtil
import home.RewardsAdapter
import com.allianz.wellness.R
import com.lorriro.LorriroApp
import com.lorriro.analytics.enums.EventAction
import com.lorriro.analytics.enums.EventCategory
import com.lorriro.analytics.enums.EventLabel
import com.lorriro.feature.challenge.detail.ChallengeRulesActivity
import com.lorriro.feature.challenge.list.OldChallengeListFragment
import com.lorriro.feature.eligibilitycheck.EligibilityCheckFragment
import com.lorriro.feature.newchallenge.NewIndividualChallengeFragment
import com.lorriro.feature.newchallenge.TeamLeaderboardFragment
import com.lorriro.feature.newchallenge.profile.ProfileFragment
import com.lorriro.feature.settings.profile.details.medication.MedicationEstimatedDateFragment
import com.lorriro.feature.settings.profile.details.medication.MedicationSmokingFragment
import com.lorriro.feature.ssoremoval.loginchoices.SsoRemovalLoginChoicesFragment
import com.lorriro.feature.ssoremoval.splash.SsoRemovalSplashFragment
import com.lorriro.rest.model.articles.Article
import com.lorriro.rest.model.challenges.Competition
import com.lorriro.rest.model.journeyplansV2.SubmitHabitListRequest
import com.lorriro.rest.model.topics.Topic
import com.lorriro.ui.account.fragments.MimedorLoginFragment
import com.lorriro.ui.account.fragments.MimedorRegisterFragment
import com.lorriro.ui.assessments.HabitSelectionActivity
import com.lorriro.ui.assessments.results.HealthRiskResultsFragment
import com.lorriro.ui.discover.ArticlesByTopicFragment
import com.lorriro.ui.discover.DiscoverFragment
import com.lorriro.ui.init.DataPrivacyActivity
import com.lorriro.ui.init.ForceUpdateActivity
import com.lorriro.ui.me.friends.SearchUsersActivity
import org.threeten.bp.LocalDate

// Routes a click to the screen, adapter or view holder it was created for; [kind] selects the handler.
class DispatchingClickListener private constructor(val kind: Int, val target: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val activity = target as ChallengeRulesActivity
                // Goes through the back-press dispatcher, so any registered callbacks get the
                // press before the activity's default handling.
                activity.onBackPressedDispatcher.onBackPressed()
            }
            1 -> {
                val adapter = target as CompetitionListAdapter
                // The clicked view's tag must hold the Competition for that row; a missing or
                // different tag makes the cast throw.
                adapter.joinClicks.onNext(view.tag as Competition)
            }
            2 -> {
                val fragment = target as OldChallengeListFragment
                // The emitted Any() carries no data; subscribers react only to the fact that a
                // reload was asked for.
                fragment.reloadSubject.onNext(Any())
            }
            3 -> {
                val fragment = target as EligibilityCheckFragment
                // Navigates by action id alone, with no arguments.
                NavUtils.findNavController(fragment).navigate(ActionOnlyNavDirections(R.id.toDebugMenuFragment))
            }
            4 -> {
                val adapter = target as RewardsAdapter
                adapter.clicks.onNext(Any())
            }
            5 -> {
                val fragment = target as NewIndividualChallengeFragment
                // Like the next two branches, this only signals the shared view model, and the
                // work is done by whoever subscribes to that subject.
                fragment.sharedChallengeViewModel.joinSubject.onNext(Any())
            }
            6 -> {
                val fragment = target as TeamLeaderboardFragment
                fragment.sharedChallengeViewModel.refreshSubject.onNext(Any())
            }
            7 -> {
                val fragment = target as ChallengeRetryFragment
                fragment.sharedChallengeViewModel.retrySubject.onNext(Any())
            }
            8 -> {
                val delegate = target as AddAttachmentDelegate
                // Does nothing while no listener is set on the delegate.
                delegate.listener?.onAddAttachmentClick()
            }
            9 -> {
                val fragment = target as ProfileFragment
                // Sends the logout event object instead of logging out here, leaving the handling
                // to whoever observes the view model's events.
                fragment.viewModel.events.onNext(ProfileEventLogout)
            }
            10 -> {
                val fragment = target as MedicationEstimatedDateFragment
                // A null journeyInfo or start date is passed on as null to
                // DateUtil.toCalendarOrToday.
                val initialDate = DateUtil.toCalendarOrToday(fragment.journeyInfo?.lastPeriodStartedDate)
                val listener = DateSetListener(fragment)
                val context = fragment.context
                // Fragment.context is null while the fragment is not attached; in that case no
                // dialog is shown.
                if (context != null) {
                    BoundedDatePickerDialog(context, listener, initialDate, 280L, 0L).show()
                }
            }
            11 -> {
                val fragment = target as MedicationPreDiabetesFragment
                fragment.showDatePicker()
            }
            12 -> {
                val fragment = target as MedicationSmokingFragment
                val context = fragment.context
                if (context != null) {
                    val today = LocalDate.now()
                    // DatePickerDialog counts months from 0 while LocalDate.monthValue counts from
                    // 1, so March (3) is passed as 2.
                    val dialog = DatePickerDialog(context, DateSetListener(fragment), today.year, today.monthValue - 1,
                            today.dayOfMonth)
                    // Limits the pickable range to bounds that the fragment's toEpochMillis
                    // derives from today with offsets -1 and 1.
                    dialog.datePicker.minDate = fragment.toEpochMillis(today, -1)
                    dialog.datePicker.maxDate = fragment.toEpochMillis(today, 1)
                    dialog.show()
                }
            }
            13 -> {
                val fragment = target as SsoRemovalLoginChoicesFragment
                fragment.emailResetSubject.onNext(Any())
            }
            14 -> {
                val fragment = target as SsoRemovalSplashFragment
                fragment.skipSubject.onNext(Any())
            }
            15 -> {
                @Suppress("UNCHECKED_CAST")
                val function = target as () -> Unit
                function()
            }
            16 -> {
                val activity = target as BaseToolbarActivity
                activity.onBackPressed()
            }
            17 -> {
                val fragment = target as MimedorLoginFragment
                // Records the sign-up event before leaving the login screen.
                fragment.trackEvent(EventCategory.GLOBAL, EventAction.REGISTER, EventLabel.SIGN_UP)
                // Pops the back stack down to EligibilityCheckFragment while keeping that screen
                // (inclusive is false), so going back from registration lands there rather than on
                // login.
                val navOptions = NavOptions.Builder().setPopUpTo(R.id.EligibilityCheckFragment, false).build()
                val controller = NavUtils.findNavController(fragment)
                // Carries the typed account identifier and password over to registration; a
                // missing input view yields an empty string instead of null.
                val accountIdentifier = fragment.accountIdentifierInput?.text?.toString() ?: ""
                val password = fragment.passwordInput?.text?.toString() ?: ""
                controller.navigate(ToMimedorRegistrationFragmentArgs(accountIdentifier, password), navOptions)
            }
            18 -> {
                val fragment = target as MimedorRegisterFragment
                fragment.trackEvent(EventCategory.GLOBAL, EventAction.REGISTER, EventLabel.LOG_IN)
                val navOptions = NavOptions.Builder().setPopUpTo(R.id.EligibilityCheckFragment, false).build()
                val controller = NavUtils.findNavController(fragment)
                val accountIdentifier = fragment.accountIdentifierInput?.text?.toString() ?: ""
                val password = fragment.passwordInput?.text?.toString() ?: ""
                // Mirror of branch 17 in the other direction, from registration to login; the
                // first login argument is passed as null.
                controller.navigate(ToMimedorLoginFragmentArgs(null, accountIdentifier, password), navOptions)
            }
            19 -> {
                val holder = target as TagAdapter.TagClickHolder
                val tag = view.tag
                // Only a String tag produces a toast; other or absent tags are ignored.
                if (tag != null && tag is String) {
                    // Cancels the toast from an earlier tap first; the toast is kept on
                    // holder.outer, so taps on different holders of the same outer object replace
                    // one another instead of queueing.
                    holder.outer.toast?.cancel()
                    holder.outer.toast = Toast.makeText(holder.itemView.context, tag, Toast.LENGTH_SHORT)
                    holder.outer.toast?.show()
                }
            }
            20 -> {
                val activity = target as HabitSelectionActivity
                activity.trackEvent(EventCategory.YOURPLAN, EventAction.CLICK, EventLabel.ACTIONPLAN_CREATE)
                val disposables = activity.disposable
                val habitsClient = activity.habitsClient
                // Submits the ids the user has selected on the activity.
                val request = SubmitHabitListRequest(activity.selectedHabitIds)
                // The subscription is stored in the activity's disposable container. The call runs
                // on ioScheduler, errors first pass through HabitsErrorMapper, and completion or
                // failure is handled on uiScheduler by HabitListRunnable and HabitListConsumer.
                disposables.add(habitsClient.api
                        .commitHabits(request)
                        .onErrorResumeNext(HabitsErrorMapper(habitsClient, 3) as io.reactivex.functions.Function<Throwable, io.reactivex.CompletableSource>)
                        .subscribeOn(activity.ioScheduler)
                        .observeOn(activity.uiScheduler)
                        .subscribe(HabitListRunnable(activity, 1), HabitListConsumer(activity, 3))
                )
            }
            21 -> {
                val holder = target as ChoiceAdapter.CheckboxChoiceViewHolder
                holder.onCheckboxClicked()
            }
            22 -> {
                val holder = target as ChoiceAdapter.RadioChoiceViewHolder
                // Records the tapped row as the new selection before rebinding.
                holder.outer.selectedIndex = holder.adapterPosition
                // Rebinds every row, not just the tapped one, so the previously selected row can
                // redraw against the new selectedIndex.
                holder.outer.notifyItemRangeChanged(0, holder.outer.choices.size, null)
                // Publishes the chosen item itself, looked up by the same position.
                holder.outer.choiceSubject.onNext(holder.outer.choices[holder.adapterPosition])
            }
            23 -> {
                val parent = target as ViewGroup
                // The tag must hold an Article; its source is what gets opened.
                val source = (view.tag as Article).source
                // A null or empty source leaves the click without effect.
                if (source != null && !TextUtils.isEmpty(source)) {
                    parent.context.getString(R.string.article)
                    CustomTabsLauncher.openInCustomTab(parent.context, source, true)
                }
            }
            24 -> {
                val fragment = target as HealthRiskResultsFragment
                // requireActivity throws IllegalStateException if the fragment is not attached.
                fragment.requireActivity().onBackPressed()
            }
            25 -> {
                val adapter = target as ArticlesByTopicFragment.ArticlesAdapter
                // Forwards the row's Article from the view tag; the cast throws if the tag holds
                // anything else.
                adapter.clicks.onNext(view.tag as Article)
            }
            26 -> {
                val adapter = target as DiscoverFragment.TopicsAdapter
                // Same pattern, with a Topic tag.
                adapter.topicClicks.onNext(view.tag as Topic)
            }
            27 -> {
                val activity = target as DataPrivacyActivity
                activity.trackEvent(EventCategory.ONBOARDING, EventAction.CLICK, EventLabel.PRIVACY)
                val disposables = activity.disposables
                val restClientLogin = activity.restClientLogin
                // Sends the privacy acceptance; failures are first mapped through
                // LoginErrorMapper, and the request is subscribed on ioScheduler.
                val completable = restClientLogin.api.get().acceptPrivacy()
                        .onErrorResumeNext(LoginErrorMapper(restClientLogin, 0))
                        .subscribeOn(activity.ioScheduler)
                // Results return on uiScheduler to DataPrivacyCallbacks or
                // DataPrivacyErrorHandler, and the subscription is kept in the activity's
                // disposables.
                disposables.add(completable
                        .observeOn(activity.uiScheduler)
                        .subscribe(DataPrivacyCallbacks(activity), DataPrivacyErrorHandler(activity, 0))
                )
            }
            28 -> {
                val activity = target as ForceUpdateActivity
                val urlString = LorriroApp.getStoreUrl(activity)
                // Tracks a page view with the store URL as its label.
                activity.managerAnalytics.get().trackEvent(EventCategory.GLOBAL, EventAction.PAGEVIEW, urlString)
                val intent = Intent(Intent.ACTION_VIEW)
                // Opens the store link with ACTION_VIEW, then finishes this activity so it leaves
                // the back stack.
                intent.data = Uri.parse(urlString)

                activity.startActivity(intent)
                activity.finish()
            }
            else -> {
                // Reached only by kind 29, which is set by the FollowingFragment constructor.
                val fragment = target as FollowingFragment
                val activity = fragment.activity
                // Started through the activity, so the result with request code 0 is delivered to
                // the activity's onActivityResult; activity!! throws when the fragment is
                // detached.
                activity!!.startActivityForResult(Intent(fragment.activity, SearchUsersActivity::class.java), 0)
            }
        }
    }

    /**
     * Each secondary constructor pairs one target type with its kind. The primary constructor is
     * private, so these are the only ways to build the listener, and the compiler picks the
     * overload from the argument's static type.
     */
    constructor(g: ViewGroup) : this(23, g)
    constructor(g: ChallengeRulesActivity) : this(0, g)
    constructor(g: CompetitionListAdapter) : this(1, g)
    constructor(g: OldChallengeListFragment) : this(2, g)
    constructor(g: EligibilityCheckFragment) : this(3, g)
    constructor(g: RewardsAdapter) : this(4, g)
    constructor(g: NewIndividualChallengeFragment) : this(5, g)
    constructor(g: TeamLeaderboardFragment) : this(6, g)
    constructor(g: ChallengeRetryFragment) : this(7, g)
    constructor(g: AddAttachmentDelegate) : this(8, g)
    constructor(g: ProfileFragment) : this(9, g)
    constructor(g: MedicationEstimatedDateFragment) : this(10, g)
    constructor(g: MedicationPreDiabetesFragment) : this(11, g)
    constructor(g: MedicationSmokingFragment) : this(12, g)
    constructor(g: SsoRemovalLoginChoicesFragment) : this(13, g)
    constructor(g: SsoRemovalSplashFragment) : this(14, g)
    constructor(g: () -> Unit) : this(15, g)
    constructor(g: BaseToolbarActivity) : this(16, g)
    constructor(g: MimedorLoginFragment) : this(17, g)
    constructor(g: MimedorRegisterFragment) : this(18, g)
    constructor(g: TagAdapter.TagClickHolder) : this(19, g)
    constructor(g: HabitSelectionActivity) : this(20, g)
    constructor(g: ChoiceAdapter.CheckboxChoiceViewHolder) : this(21, g)
    constructor(g: ChoiceAdapter.RadioChoiceViewHolder) : this(22, g)
    constructor(g: HealthRiskResultsFragment) : this(24, g)
    constructor(g: ArticlesByTopicFragment.ArticlesAdapter) : this(25, g)
    constructor(g: DiscoverFragment.TopicsAdapter) : this(26, g)
    constructor(g: DataPrivacyActivity) : this(27, g)
    constructor(g: ForceUpdateActivity) : this(28, g)
    /**
     * Kind 29 has no branch of its own and is handled by the else case.
     */
    constructor(g: FollowingFragment) : this(29, g)
}
