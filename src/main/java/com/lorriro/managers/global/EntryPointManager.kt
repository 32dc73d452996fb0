/*
 * Decides whether the app may be entered by collecting Completable checks and reducing them to one
 * Result. runChecks first queues remote config sync work and, in silent mode, a config fetch. It
 * then answers at once for a non-silent logged-out user, a device whose stored attestation failed,
 * or a cached config that needs a newer version. Otherwise it merges the pending sync, attestation
 * and config checks and maps expected errors to results. checkEntryPoint runs the non-silent path
 * and delivers its Result on the UI scheduler.
 */
package com.lorriro.managers.global

import androidx.lifecycle.LiveData
import androidx.work.WorkInfo
import app.challenge.actions.ErrorReporter
import app.manager.ConfigManager
import app.model.AuthSession
import app.model.SessionManager
import app.providers.SourceSubscriber
import app.timeline2.MappingFunction
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.lorriro.remoteconfig.FirebaseSyncManager
import either.Either
import io.reactivex.Completable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import com.lorriro.rest.model.device.SafetyNetObject
import com.nimbusds.jose.JWSObject
import logging.Logger

class EntryPointManager(
    private val safetyNetManager: SafetyNetManager,
    private val managerStartup: AuthSession,
    private val clientVersionManager: ClientVersionManager,
    private val loginManager: SessionManager,
    private val firebaseSyncManager: FirebaseSyncManager,
    private val uiScheduler: Scheduler,
    private val ioScheduler: Scheduler,
    private val errorReporter: ErrorReporter,
    private val serverConfig: ConfigManager
) {
  /**
   * Holds observers created by checkEntryPoint. Each observer removes itself when it finishes.
   */
  private val disposables = CompositeDisposable()
  /**
   * Sequence of checks to run before entering different parts of the app.
   * Checks include:
   * - SafetyNet compatibility
   * - Compulsory client upgrade
   * - Valid login
   *
   * @return Single emitting a [Result] to indicate the checks have passed or how far through they got.
   */
  fun runChecks(silent: Boolean): Single<Result> {
    // Every Completable added here is merged at the end. An empty list yields SUCCESS without
    // subscribing anything.
    val checks = mutableListOf<Completable>()

    val remoteConfigFetchInterval = firebaseSyncManager.firebaseRemoteConfig.info.lastFetchStatus

    // A sync is added in silent mode, or whenever lastFetchStatus is anything other than -1.
    if (remoteConfigFetchInterval != -1 || silent) {
      checks.add(
          firebaseSyncManager.sync2(true)
              .subscribeOn(ioScheduler)
      )
    }

    // Manage workermanager
    val listData: LiveData<List<WorkInfo>> =
        firebaseSyncManager.workManager.getWorkInfosForUniqueWorkLiveData("tag_firebase_sync")
    // The value is read once without observing. A null or empty list schedules a sync.
    val listWorkInfo = listData.value

    if (listWorkInfo == null || listWorkInfo.isEmpty()) {
      firebaseSyncManager.schedule2()
    } else {
      // Do any of they state not finished (indicating that sync is taking place)?
      var found = false
      for (workInfo in listWorkInfo) {
        // A null entry has a null state and counts as finished.
        when (workInfo?.state) {
          WorkInfo.State.ENQUEUED, WorkInfo.State.RUNNING, WorkInfo.State.BLOCKED -> {
            Logger.log("Firebase Remote Config in already in queue")
            found = true
          }
          else -> {}
        }
        if (found) break
      }
      // For example, if every entry is SUCCEEDED or FAILED, nothing is pending and another sync is
      // scheduled.
      if (!found) {
        firebaseSyncManager.schedule2()
      }
    }

    // Refetch the server config
    if (silent) {
      val storedProfile = loginManager.getStoredProfile()
      val storedProfileOrganisation = storedProfile?.organisation
      // The fetch uses the stored organisation id when the profile has one, and otherwise uses the
      // fetch without an id.
      val configFetch = storedProfileOrganisation?.let {
        serverConfig.fetchConfig(it.id)
      } ?: serverConfig.fetchConfig()
      checks.add(configFetch)
    }

    // Return early if we are logged out
    if (!silent && (!loginManager.isLoggedIn || !managerStartup.isUserAuthAvailable())) {
      // The Completables collected so far are never subscribed on this path, although the work
      // scheduling above has already run.
      return Single.just(Result.LOGGEDOUT)
    }

    // Left holds a check still to run, Right a result that is already known
    val safetyCheck =
        if (safetyNetManager.safetyNetManagerConfig.apiKey != null && (!safetyNetManager.slowCheckNeeded || silent)) {
          // This branch is reached only with a configured key, and only when slowCheckNeeded is
          // false or the run is silent.
          val apiKey = safetyNetManager.safetyNetManagerConfig.apiKey ?: ""
          // Attestation needs Google Play services. When they are unavailable, Right(true) lets
          // the device pass.
          if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(safetyNetManager.context) == ConnectionResult.SUCCESS) {
            Logger.log("SafetyNetManager doing slow check")
            val safetyNetClientWrapper = safetyNetManager.safetyNetClientWrapper
            // The response is parsed as a JWS, and its payload is decoded into a SafetyNetObject
            // with the wrapper's gson.
            Either.Left(
                Single.create(SourceSubscriber(safetyNetClientWrapper, apiKey))
                    .map(MappingFunction.JWS_PARSER as io.reactivex.functions.Function<Any, JWSObject>)
                    .map { safetyNetClientWrapper.gson.fromJson(it.payload.toString(), SafetyNetObject::class.java) }
                    .flatMapCompletable { result ->
                      Completable.fromAction {
                        // The device fails if either check is false; the outcome is kept for the
                        // next start.
                        val failed = !result.basicIntegrity || !result.ctsProfileMatch
                        // Later runs that skip attestation read this stored flag.
                        safetyNetManager.entryPointPreferences.prefs.edit().putBoolean("failed_safecheck", failed).apply()
                        if (failed) throw SafetyNetManager.IncompatibleDevice()
                        // After a pass, non-silent runs skip the network attestation and rely on
                        // the stored flag.
                        safetyNetManager.slowCheckNeeded = true
                      }
                    }
            )
          } else {
            Either.Right(true)
          }
        } else {
          // A device that has never been attested defaults to passing.
          Either.Right(!safetyNetManager.entryPointPreferences.prefs.getBoolean("failed_safecheck", false))
        }

    // Right(false) ends the run with APPSAFETY. Right(true) adds no check.
    when (safetyCheck) {
      is Either.Right -> if (!safetyCheck.value) {
        return Single.just(Result.APPSAFETY)
      }
      is Either.Left -> checks.add(safetyCheck.value
          .subscribeOn(ioScheduler)
      )
    }

    val versionConfig = clientVersionManager.serverConfig
    // The stored organisation id decides whether the config has to be fetched again.
    val storedOrganisationId = clientVersionManager.loginManager.getStoredProfile()?.organisation?.id
    val compatibilityCheck =
        if (versionConfig.isConfigFetchRequired(storedOrganisationId)) {
          val organisation = clientVersionManager.loginManager.getStoredProfile()?.organisation
          val configFetch = if (organisation != null) {
            clientVersionManager.serverConfig.fetchConfig(organisation.id)
          } else {
            clientVersionManager.serverConfig.fetchConfig()
          }
          // Errors are logged and then reach onErrorReturn, which turns them into UNKNOWNEXCEPTION
          // unless they are FirebaseSyncFail.
          Either.Left(
              configFetch
                  .doOnError { Logger.logException(it) }
                  .doOnComplete {
                    // The fetched config must allow this version (7974).
                    val minVersion = clientVersionManager.serverConfig.localConfig.model?.versionSupport?.min
                    // A missing minimum counts as obsolete. For example, min 8000 fails because
                    // 8000 > 7974, while min 7974 passes.
                    if (minVersion == null || minVersion > 7974) throw ClientVersionManager.ObsoleteClient(7974)
                  }
          )
        } else {
          // This requires a cached config model whenever no fetch is needed, because `!!` throws
          // before any Single is returned.
          val config = clientVersionManager.serverConfig.localConfig.model!!
          // Right(false) leads to UPGRADEREQUIRED below
          if (config.versionSupport.min > 7974) {
            Either.Right(false)
          } else {
            Either.Right(true)
          }
        }

    when (compatibilityCheck) {
      is Either.Right -> if (!compatibilityCheck.value)
        // Checks already in the list are discarded unsubscribed.
        return Single.just(Result.UPGRADEREQUIRED)
      is Either.Left -> {
        checks.add(compatibilityCheck.value
            .subscribeOn(ioScheduler)
        )
      }
    }

    // merge subscribes to all checks together. The first error ends the merge and disposes the
    // rest, so only that error is mapped.
    return if (checks.isNotEmpty()) {
      Completable
          .merge(checks)
          .toSingleDefault(Result.SUCCESS)
          .onErrorReturn { throwable ->
            // An obsolete client or an unsafe device is an expected outcome; other failures are
            // reported.
            when (throwable) {
              is ClientVersionManager.ObsoleteClient -> Result.UPGRADEREQUIRED
              is SafetyNetManager.IncompatibleDevice -> Result.APPSAFETY
              is FirebaseSyncManager.FirebaseSyncFail -> {
                // A failed sync is reported and then surfaces as REMOTECONFIGREQUIRED.
                errorReporter.report(Exception("EntryPointManager.performCheck FirebaseSyncFail", throwable))
                Result.REMOTECONFIGREQUIRED
              }
              else -> {
                errorReporter.report(Exception("EntryPointManager.performCheck UnknownException", throwable))
                Result.UNKNOWNEXCEPTION
              }
            }
          }
    } else {
      Single.just(Result.SUCCESS)
    }
  }

  fun checkEntryPoint(result: (Result) -> Unit) {
    val observer = object : DisposableSingleObserver<Result>() {
      override fun onSuccess(t: Result) {
        // delete removes the observer without disposing it, since it has already terminated.
        disposables.delete(this)
        result(t)
      }

      override fun onError(e: Throwable) {
        disposables.delete(this)
        // Check failures are already mapped by onErrorReturn, so this catches only errors that
        // happen outside it.
        result(Result.UNKNOWNEXCEPTION)
      }
    }
    this.disposables.add(observer)
    // runChecks itself runs on the calling thread. This includes the WorkManager query and the
    // profile reads, and only the subscription moves to the io scheduler.
    runChecks(false)
        .subscribeOn(ioScheduler)
        .observeOn(uiScheduler)
        .subscribe(observer)
  }

  enum class Result {
    SUCCESS, APPSAFETY, LOGGEDOUT, UPGRADEREQUIRED, REMOTECONFIGREQUIRED, UNKNOWNEXCEPTION
  }
}
