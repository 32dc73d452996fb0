/*
 * Turns the phone's own step tracking on, repairs it or turns it off, while the presenter decides
 * which of these the single button does. On create the screen binds its layout, sends button
 * clicks to the presenter and attaches itself; the presenter then calls back into startConnect,
 * requestPermission, continueSetup and the result methods. Connecting checks the
 * activity-recognition permission and asks for it if needed, then hands setupResults to the
 * presenter and registers for walking transitions, whose listeners push the outcome into that
 * subject. Either connecting or disconnecting ends with RESULT_OK and closes the screen.
 */
package com.lorriro.feature.tracker.phone.connect

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.base3.BaseToolbarActivity
import app.di.AppComponent
import app.model.InfoStore
import app.model.SessionManager
import app.remoteconfig.RemoteConfigReader
import app.storage.TrackerConnectionPreferences
import com.allianz.wellness.R
import com.allianz.wellness.databinding.ActivityConnectPhoneTrackerBinding
import com.lorriro.managers.global.EntryPointManager
import cyverex.CyveRex
import cyverex.DeviceSetupCallback
import io.reactivex.subjects.PublishSubject

/**
 * Connects the phone itself as a step tracker: the activity permission, then walking events from
 * activity recognition to ActivityTrackReceiver; or disconnects it. Opened from the tracker list.
 */
class ConnectPhoneTrackerActivity : BaseToolbarActivity(), ConnectPhoneTrackerPresenter.View {

    /**
     * These lateinit fields must be set by injectComponent before onCreate reaches the presenter,
     * or reading presenter throws.
     */
    lateinit var infoStore: InfoStore
    lateinit var sessionManager: SessionManager
    lateinit var presenter: ConnectPhoneTrackerPresenter
    lateinit var entryPointManager: EntryPointManager
    lateinit var remoteConfigReader: RemoteConfigReader
    lateinit var trackerConnectionPreferences: TrackerConnectionPreferences

    /** The outcomes of setting up activity recognition, as DeviceSetupCallback reports them. */
    @JvmField
    val setupResults: PublishSubject<CyveRex> = PublishSubject.create()

    private lateinit var binding: ActivityConnectPhoneTrackerBinding

    override val screenName: String get() = "/Trackers/ConnectPhone"

    override fun injectComponent(component: AppComponent) {
        component.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityConnectPhoneTrackerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupLayout()
        showContent(true)
        // The click listener is set before attaching, and attachView picks the button's role and
        // calls showCta straight away.
        binding.ctaButton.setOnClickListener { presenter.onCtaClicked() }
        presenter.attachView(this)
    }

    override fun onDestroy() {
        // Detaching before the base teardown stops the presenter from calling back into a
        // destroyed screen.
        presenter.detachView()
        super.onDestroy()
    }

    /** The device's name, which the phone tracker is listed under. */
    fun getDeviceName(context: Context): String = "${Build.MANUFACTURER} ${Build.MODEL}".trim()

    /**
     * A when over the enum used as a value must cover every constant, so a new CtaType will not
     * compile until it has a label here.
     */
    override fun showCta(type: ConnectPhoneTrackerPresenter.CtaType) {
        binding.ctaButton.setText(when (type) {
            ConnectPhoneTrackerPresenter.CtaType.CONNECT -> R.string.connect_phone_tracker_connect
            ConnectPhoneTrackerPresenter.CtaType.REPAIR -> R.string.connect_phone_tracker_repair
            ConnectPhoneTrackerPresenter.CtaType.DISCONNECT -> R.string.connect_phone_tracker_disconnect
        })
    }

    override fun startConnect() {
        // Activity recognition is a runtime permission only from Android 10 (Q); on an older phone
        // this check is false and set-up goes straight on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACTIVITY_RECOGNITION) != PackageManager.PERMISSION_GRANTED) {
            presenter.onPermissionNeeded()
        } else {
            continueSetup()
        }
    }

    override fun requestPermission() {
        ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACTIVITY_RECOGNITION), REQUEST_PERMISSION)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first result is checked. A cancelled request returns an empty array, so
        // firstOrNull gives null and nothing happens, just as for a denial.
        if (requestCode == REQUEST_PERMISSION && grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
            continueSetup()
        }
    }

    /** Walking's start and end reach ActivityTrackReceiver; the outcome goes to setupResults. */
    override fun continueSetup() {
        showProgress(true)
        // The presenter subscribes to setupResults before the request starts, because a
        // PublishSubject does not replay and an early outcome would be lost. A missing extra
        // counts as false.
        presenter.connect(setupResults, intent.getBooleanExtra(EXTRA_AUTO_START, false))
        ActivityTrackReceiver.requestWalkingTransitions(this)
            .addOnSuccessListener(DeviceSetupCallback(this, 1))
            .addOnFailureListener(DeviceSetupCallback(this, 1))
    }

    override fun showProgress(show: Boolean) {
        binding.progressBar.visibility = if (show) View.VISIBLE else View.GONE
        // While progress shows, the button is disabled so a second tap cannot start another
        // set-up.
        binding.ctaButton.isEnabled = !show
    }

    override fun onSetupSucceeded() {
        binding.status.setText(R.string.connect_phone_tracker_setup_done)
    }

    override fun onConnected() {
        showProgress(false)
        setResult(RESULT_OK)
        finish()
    }

    override fun onConnectedWithAutoStart() = onConnected()

    override fun onDisconnectStarted() = showProgress(true)

    override fun onDisconnected() {
        showProgress(false)
        setResult(RESULT_OK)
        finish()
    }

    companion object {
        /**
         * Callers put a Boolean under this key, and continueSetup reads it for the presenter.
         */
        const val EXTRA_AUTO_START = "INTENT_AUTO_START"
        private const val REQUEST_PERMISSION = 4456
    }
}
