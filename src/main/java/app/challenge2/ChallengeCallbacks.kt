/*
 * Wraps many unrelated mapping jobs in one RxJava Function: each public constructor pairs a target
 * object with a fixed index, and apply casts target and input to the types that index expects, so
 * an input of another type fails with ClassCastException. Some branches wrap a REST call in a
 * stream, some read the current state of a view, and some turn one object into another, such as a
 * health reading into an upsert request, a SafetyNet payload into a SafetyNetObject, or a thrown
 * error into a result. Several branches emit their input or a placeholder once a Completable
 * finishes, so the next step in a chain still receives a value.
 */
package app.challenge2

import android.content.SharedPreferences
import android.webkit.MimeTypeMap
import android.widget.Switch
import androidx.viewpager.widget.ViewPager
import api.ChallengeErrorHandler
import api.RewardErrorHandler
import api.UploadErrorHandler
import api.UserErrorHandler
import app.accountsetup.AccountSetupPresenter
import app.configuration.ConfigManager
import app.health.HealthDataFilter
import app.journey.ActionPlanPresenter
import app.journey.PlanNameComparator
import app.json.JsonUtils
import app.profile2.ProfileCallable
import app.result.Failure
import app.result.Success
import app.ui.UiUtils
import app.ui.listeners.Attachment2
import challenge.posts.PostActionsUseCase
import com.nimbusds.jose.JWSObject
import com.samsung.android.sdk.healthdata.HealthData
import com.lorriro.feature.challenge.detail.team.TeamChallengeView
import com.lorriro.feature.challenge.detail.teamvs.ChallengeCompetitionView
import com.lorriro.feature.challenge.detail.teamvs.countdown.PendingTeamVsChallengeView
import com.lorriro.feature.challenge.detail.teamvsteam.TeamVsTeamChallengeView
import com.lorriro.feature.challenge.detail.teamwall.WallAdapter
import com.lorriro.feature.safetynet.SafetyNetClientWrapper
import com.lorriro.feature.settings.security.layout.ChangePasswordView
import com.lorriro.feature.tracker.shealth.SHealthPresenter
import com.lorriro.fit.shealth.DataType
import com.lorriro.fit.shealth.SHealthSyncWorker
import com.lorriro.managers.global.ClientVersionManager
import com.lorriro.managers.global.EntryPointManager
import com.lorriro.managers.global.SafetyNetManager
import com.lorriro.remoteconfig.FirebaseSyncManager
import com.lorriro.rest.model.lanmetix.ActionPlan
import com.lorriro.rest.model.lanmetix.LanmeTixInfo
import com.lorriro.rest.model.data.MetricUnit
import com.lorriro.rest.model.data.dataformats.DataFormat
import com.lorriro.rest.model.datapoints.metrics.MetricValue
import com.lorriro.rest.model.datapoints.metrics.StepsMetrics
import com.lorriro.rest.model.datapoints.upsert.UpsertRequest
import com.lorriro.rest.model.device.SafetyNetObject
import com.lorriro.rest.model.eligibility.EligibilityRequest
import com.lorriro.rest.model.me.UserProfile
import com.lorriro.rest.model.settings.SettingsGroup
import com.lorriro.rest.model.trackers.TrackerIds
import com.lorriro.ui.me.rewards.detail.RewardDetailPresenter
import habits.HabitToggleFunction
import habits.HabitViewModel
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.functions.Function
import java.io.File
import java.text.ParseException
import java.util.ArrayList
import java.util.Collections
import java.util.concurrent.TimeUnit
import logging.Logger
import notifications.NotificationSettingsPresenter
import notifications.settings.EmailsButtonItem
import notifications.settings.HeaderItem
import notifications.settings.NotificationItem
import notifications.settings.SettingsItem2
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

// Bundles several mapping functions; caseIndex selects which one apply() runs on target.
class ChallengeCallbacks private constructor(val caseIndex: Int, val target: Any) : Function<Any?, Any?> {

    /**
     * The constructor is private, so every instance carries an index that matches its target's
     * type; HabitViewModel's index 18 has no branch of its own and reaches the else branch.
     */
    constructor(target: ConfigManager) : this(14, target)

    constructor(target: TeamChallengeView) : this(1, target)

    constructor(target: PendingTeamVsChallengeView) : this(2, target)

    constructor(target: TeamVsTeamChallengeView) : this(3, target)

    constructor(target: SafetyNetClientWrapper) : this(6, target)

    constructor(target: ChangePasswordView) : this(8, target)

    constructor(target: SHealthPresenter) : this(9, target)

    constructor(target: SHealthSyncWorker) : this(10, target)

    constructor(target: EntryPointManager) : this(12, target)

    constructor(target: SafetyNetManager) : this(13, target)

    constructor(target: RewardDetailPresenter) : this(15, target)

    constructor(target: AccountSetupPresenter) : this(4, target)

    constructor(target: Completable) : this(7, target)

    constructor(target: ChallengeCompetitionPresenter) : this(0, target)

    constructor(target: ActionPlanPresenter) : this(16, target)

    constructor(target: HabitViewModel) : this(18, target)

    constructor(target: HealthDataFilter) : this(11, target)

    constructor(target: PostActionsUseCase) : this(5, target)

    constructor(target: NotificationSettingsPresenter) : this(17, target)

    override fun apply(input: Any?): Any? {
        // The casts in each branch are unchecked until they run, so a target built by one
        // constructor but given another index's input fails here at apply time.
        return when (caseIndex) {
            0 -> {
                val p = this.target as ChallengeCompetitionPresenter
                val restClientChallenge = p.restClientChallenge
                // The Completable has no value of its own; andThen adds one placeholder item after
                // removal succeeds, so a flatMap downstream sees exactly one emission, or the
                // error mapped by ChallengeErrorHandler.
                restClientChallenge.api.removeChallenge(p.challengeId)
                        .onErrorResumeNext(ChallengeErrorHandler(restClientChallenge, 7))
                        .andThen(Observable.just(Any()))
            }
            1 -> {
                val p = this.target as TeamChallengeView
                // The wall type is looked up at the pager's current page, so the result follows
                // whichever wall the user is looking at when apply runs.
                val wallIndex = (p.binder.wallsLayout.wallPager as ViewPager).currentItem
                ((p.binder.wallsLayout.wallPager as ViewPager).adapter as WallAdapter).getWallType(wallIndex)
            }
            2 -> {
                val p = this.target as PendingTeamVsChallengeView
                // Same lookup as the team view, but the pager sits inside the competition view of
                // the binding.
                val wallIndex = (p.binding.competitionView as ChallengeCompetitionView).viewPager.currentItem
                ((p.binding.competitionView as ChallengeCompetitionView).viewPager.adapter as WallAdapter).getWallType(wallIndex)
            }
            3 -> {
                val p = this.target as TeamVsTeamChallengeView
                val wallIndex = (p.binding.competitionView as ChallengeCompetitionView).viewPager.currentItem
                ((p.binding.competitionView as ChallengeCompetitionView).viewPager.adapter as WallAdapter).getWallType(wallIndex)
            }
            4 -> {
                val p = this.target as AccountSetupPresenter
                val email = input as String
                val userRepository = p.userRepository
                // The request pairs the configured client id and server URL with the email under
                // test.
                val request = EligibilityRequest(
                        EligibilityRequest.Client(p.configuration.clientId, p.configuration.serverUrl),
                        EligibilityRequest.Email(email))
                // On success the stream emits the same email it was given, so the next step can
                // continue with it; errors are first mapped by UserErrorHandler.
                userRepository.api.checkEligibility(userRepository.networkConfig.environment.gatewayProjectId, request)
                        .onErrorResumeNext(UserErrorHandler(userRepository, 3))
                        .observeOn(p.observeScheduler)
                        .subscribeOn(p.subscribeScheduler)
                        .andThen(Observable.just(email))
            }
            5 -> {
                val p = this.target as PostActionsUseCase
                val attachment = input as Attachment2
                val restClient = p.restClient
                val file = File(attachment.path)
                // The extension is the text after the last dot, e.g. "photo.jpg" gives "jpg"; a
                // name with no dot gives an empty extension.
                val mimeTypeFromExtension = MimeTypeMap.getSingleton()
                        .getMimeTypeFromExtension(file.name.substringAfterLast('.', ""))
                // A null MIME type yields a null media type here, and the file is sent under the
                // form field "file" with its own name.
                val body = RequestBody.create(mimeTypeFromExtension?.toMediaTypeOrNull(), file)
                val part = MultipartBody.Part.createFormData("file", file.name, body)
                restClient.api.uploadFile(part).onErrorResumeNext(UploadErrorHandler(restClient, 8))
            }
            6 -> {
                val p = this.target as SafetyNetClientWrapper
                val jwsObject = input as JWSObject
                // A payload that fails to parse becomes null instead of throwing; the JSON text is
                // then read into a SafetyNetObject through the target's gson.
                val jsonObject = jwsObject.payload.toString().let { try { JsonUtils.parse(it, -1) } catch (ignore: ParseException) { null } }
                p.gson.fromJson(JsonUtils.toJSONString(jsonObject), SafetyNetObject::class.java)
            }
            7 -> {
                val p: Completable = this.target as Completable
                val profile: UserProfile = input as UserProfile
                // The profile is handed on only after the target Completable finishes.
                p.andThen(ProfileCallable(profile))
            }
            8 -> {
                val p = this.target as ChangePasswordView
                (p.binding.switchView as Switch).isChecked
            }
            9 -> {
                val p = this.target as SHealthPresenter
                val dataTypes = input as List<*>
                // Enables the Samsung Health tracker and emits true once that completes.
                p.trackerRepository.enableTracker(TrackerIds.SAMSUNG_HEALTH.id).andThen(Observable.just(true))
            }
            10 -> {
                val p: SHealthSyncWorker = this.target as SHealthSyncWorker
                val forceSync = input as Boolean
                val grantedPermissions = ArrayList<DataType>()
                // Keeps, in order, only the enabled data types the app holds permission for,
                // logging each one; with no permissions the result is an empty list.
                for (s in p.sHealthSyncManager.enabledDataTypes) {
                    if (p.samsungHealth.hasPermission(s)) {
                        Logger.debug("Have permission for %s", s.name)
                        grantedPermissions.add(s)
                    }
                }
                grantedPermissions.toList()
            }
            11 -> {
                val p = this.target as HealthDataFilter
                val data = input as HealthData
                // The time is parsed with the target's formatter before the values are read.
                val time = p.parseTime(data, p.dateFormatter)
                Logger.debug("Logging data for HealthData: %s", data)
                for (key in data.h.keySet()) {
                    Logger.debug("Key: %s, Value: %s", key, data.h.get(key))
                }
                // Count, calorie and distance are read as strings; calories are tagged as
                // kilocalories and distance as meters, and the two middle metric slots stay null.
                val step_count = data.h.getAsString("count")
                val calorie = data.h.getAsString("calorie")
                val distance = data.h.getAsString("distance")
                val stepCount = StepsMetrics(MetricValue(step_count), MetricValue(calorie, MetricUnit.KCALORIES), null, null, MetricValue(distance, MetricUnit.DISTANCE_METERS))
                val upsertRequest = UpsertRequest(null, time, DataFormat.STEPS, stepCount)
                Logger.debug("Upsert request: %s", upsertRequest)
                upsertRequest
            }
            12 -> {
                val p = this.target as EntryPointManager
                val throwable = input as Throwable
                // ObsoleteClient and IncompatibleDevice map straight to results without a report;
                // Firebase sync failures and any other error are reported, wrapped with their
                // origin, before mapping.
                when (throwable) {
                    is ClientVersionManager.ObsoleteClient -> EntryPointManager.Result.UPGRADEREQUIRED
                    is SafetyNetManager.IncompatibleDevice -> {
                        EntryPointManager.Result.APPSAFETY
                    }
                    is FirebaseSyncManager.FirebaseSyncFail -> {
                        p.errorReporter.report(java.lang.Exception("EntryPointManager.performCheck FirebaseSyncFail", throwable))
                        EntryPointManager.Result.REMOTECONFIGREQUIRED
                    }
                    else -> {
                        p.errorReporter.report(java.lang.Exception("EntryPointManager.performCheck UnknownException", throwable))
                        EntryPointManager.Result.UNKNOWNEXCEPTION
                    }
                }
            }
            13 -> {
                val p = this.target as SafetyNetManager
                val result = input as SafetyNetObject
                // A device fails when either the basic integrity check or the CTS profile match is
                // false; the flag is written true before the throw so it is kept, and case 12
                // turns the thrown IncompatibleDevice into APPSAFETY.
                if (!result.basicIntegrity || !result.ctsProfileMatch) {
                    val edit: SharedPreferences.Editor = p.entryPointPreferences.preferences.edit()
                    edit.putBoolean("failed_safecheck", true)
                    edit.apply()
                    throw SafetyNetManager.IncompatibleDevice()
                }
                // On a pass the flag is cleared and slowCheckNeeded is set before Success is
                // returned; apply on the editor writes in the background.
                val edit: SharedPreferences.Editor = p.entryPointPreferences.preferences.edit()
                edit.putBoolean("failed_safecheck", false)
                edit.apply()
                p.slowCheckNeeded = true
                Success
            }
            14 -> {
                val p = this.target as ConfigManager
                val throwable = input as Throwable
                // The error does not propagate; it becomes a value, with its mapped form inside
                // Failure.
                Failure(p.errorMapper.map(throwable))
            }
            15 -> {
                val p = this.target as RewardDetailPresenter
                val update = input as Boolean
                val restClient = p.restClient
                // The input is not read; each emission refetches the current reward item by id and
                // passes it on as an Observable.
                restClient.api.getRewardItem(p.rewardItem.id).onErrorResumeNext(RewardErrorHandler(restClient, 12)).toObservable()
            }
            16 -> {
                val joinedPlans = input as List<ActionPlan>
                val started: MutableList<ActionPlan> = ArrayList()
                val nonStarted: MutableList<ActionPlan> = ArrayList()
                // Plans for which LanmeTixInfo.isJoined is true go first, sorted by
                // ActionPlanPresenter.COMPARATOR, and the rest follow, sorted by
                // PlanNameComparator; e.g. joined A and C with unjoined B give the sorted pair A
                // and C, then B.
                for (actionPlan in joinedPlans) {
                    if (LanmeTixInfo.isJoined(actionPlan)) started.add(actionPlan)
                    else nonStarted.add(actionPlan)
                }
                Collections.sort(started, ActionPlanPresenter.COMPARATOR)
                Collections.sort(nonStarted, PlanNameComparator)
                val out: MutableList<ActionPlan> = ArrayList()
                out.addAll(started)
                out.addAll(nonStarted)
                out
            }
            17 -> {
                val p = this.target as NotificationSettingsPresenter
                val groups = input as List<SettingsGroup>
                val settingsItem: MutableList<SettingsItem2> = ArrayList()
                // Each group gives one header followed by one item per setting; a setting carries
                // its group's id and whether that section is enabled.
                for (group in groups) {
                    settingsItem.add(HeaderItem(group.id, group.label, group.sectionEnabled, false))
                    for (s in group.settingsList) {
                        settingsItem.add(NotificationItem(s.id, s.label, s.description, group.id, s.isSubscribed, group.sectionEnabled))
                    }
                }
                var foundEmail = false
                // The email button is added only when some item has the id "email"; whether it
                // shows a verified email is worked out from the list before the button is
                // appended, so the button is always last.
                for (settingsItem2 in settingsItem) {
                    if (settingsItem2.id == "email") {
                        foundEmail = true
                        break
                    }
                }
                if (foundEmail) {
                    val hasEmail = UiUtils.hasVerifiedEmail(settingsItem)
                    settingsItem.add(EmailsButtonItem(hasEmail))
                }
                // The items are stored on the presenter first, and the stream observeItems returns
                // is the result of this branch.
                p.items = settingsItem
                p.observeItems()
            }
            else -> {
                val p = this.target as HabitViewModel
                val checked = input as Boolean
                // The toggle runs through flatMap with errors not delayed and no limit on
                // concurrent inner streams.
                val inProgress = Observable.just(checked).flatMap(HabitToggleFunction(p, checked), false, Int.MAX_VALUE)
                val delay = Observable.timer(500, TimeUnit.MILLISECONDS, p.observeScheduler).hide()
                // The merged stream emits the timer's single tick after 500 ms on observeScheduler
                // plus the toggle's items, and completes only when both have, so it lasts at least
                // 500 ms.
                Observable.merge<Any>(delay, inProgress)
            }
        }
    }
}
