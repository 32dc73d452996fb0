package com.lorriro.feature.tracker.phone.connect

import api.TrackerService
import app.base3.BasePresenter
import app.base3.BaseView
import app.sensors.DeviceSensorsManager
import cyverex.ConnectSuccessConsumer
import cyverex.CyveRex
import cyverex.PresenterViewUpdater
import cyverex.SetupSuccessPredicate
import cyverex.TrackerConnectAction
import cyverex.TrackerIdResumeFunction
import io.reactivex.Observable
import io.reactivex.Scheduler

/**
 * The phone tracker's connection screen: its button connects, repairs (tracking is on but a
 * permission or the activity recognition is missing) or disconnects the phone's step tracking.
 * Connecting asks for the activity permission, sets up activity recognition, keeps the device's
 * name, resets the phone tracker on the server and turns tracking on.
 */
class ConnectPhoneTrackerPresenter(
    @JvmField val sensorsManager: DeviceSensorsManager,
    @JvmField val trackerService: TrackerService,
    @JvmField val scheduler: Scheduler,
    private val uiScheduler: Scheduler
) : BasePresenter<ConnectPhoneTrackerPresenter.View>() {

    enum class CtaType { CONNECT, REPAIR, DISCONNECT }

    @JvmField
    var ctaType = CtaType.CONNECT

    override fun attachView(view: View) {
        super.attachView(view)
        ctaType = when {
            !sensorsManager.isDeviceSensorsTracking() -> CtaType.CONNECT
            sensorsManager.shouldRequestActivityPermission() -> CtaType.REPAIR
            else -> CtaType.DISCONNECT
        }
        view.showCta(ctaType)
    }

    /** The button: connect or repair start the set-up, disconnect turns tracking off. */
    fun onCtaClicked() {
        val view = view ?: return
        if (ctaType == CtaType.DISCONNECT) {
            TrackerConnectAction(view, this).accept(Unit)
        } else {
            TrackerConnectAction(this, view, 0).accept(Unit)
        }
    }

    /** The activity permission: asked for once, and remembered as asked. */
    fun onPermissionNeeded() {
        TrackerConnectAction(this, view!!, 2).accept(Unit)
    }

    /**
     * Follows the set-up's outcomes: a successful one keeps the device's name, resets the tracker
     * on the server (or recreates it) and turns tracking on.
     */
    fun connect(setupResults: Observable<CyveRex>, autoStart: Boolean) {
        val view = view ?: return
        addDisposable(setupResults
            .doOnNext(PresenterViewUpdater(view, 2))
            .doOnNext(TrackerConnectAction(this, view, 4))
            .filter(SetupSuccessPredicate.INSTANCE)
            .doOnNext(PresenterViewUpdater(view, 0))
            .flatMap(TrackerIdResumeFunction(this, 0) as io.reactivex.functions.Function<CyveRex, Observable<Boolean>>)
            .observeOn(uiScheduler)
            .subscribe(ConnectSuccessConsumer(this, autoStart, view), PresenterViewUpdater(view, 3)))
    }

    interface View : BaseView {
        fun showCta(type: CtaType)
        fun startConnect()
        fun continueSetup()
        fun requestPermission()
        fun showProgress(show: Boolean)
        fun onSetupSucceeded()
        fun onConnected()
        fun onConnectedWithAutoStart()
        fun onDisconnectStarted()
        fun onDisconnected()
    }
}
