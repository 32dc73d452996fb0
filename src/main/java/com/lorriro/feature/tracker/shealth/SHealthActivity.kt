/*
 * Connects the health app as a tracker inside the tracker screens' frame. injectComponent builds
 * the presenter by hand from parts of the app component; onCreate inflates the layout into the
 * frame's fragment holder and attaches the presenter, which checks the service connection and
 * listens to clicks on the connect button. The presenter drives the screen through setLoading, the
 * error methods, showConnectionFailure, resetConnection and onConnected. Detaching on destroy
 * clears the presenter's subscriptions.
 */
package com.lorriro.feature.tracker.shealth

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import api.SchedulerProvider
import app.challenge.actions.ErrorReporter
import app.di.AppComponent
import app.di.AppComponentImpl
import app.layouts.UiBindingHolder
import com.allianz.wellness.R
import com.allianz.wellness.databinding.ActivityShealthBinding
import com.jakewharton.rxbinding2.view.RxView
import com.lorriro.feature.tracker.list.TrackerScreenActivity
import com.lorriro.fit.shealth.ConnectionFailureException
import com.lorriro.rest.ResponseException
import health.SHealthPermissionChecker
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

/**
 * The Samsung Health connection screen (opened by the tracker list for Samsung Health): it
 * connects to the Samsung Health service, and its Connect button asks for the read permissions and
 * connects the tracker (SHealthPresenter); once connected it closes with RESULT_OK.
 */
class SHealthActivity : TrackerScreenActivity(), SHealthPresenter.SHealthView {

    /**
     * Set by injectComponent, which builds it directly.
     */
    lateinit var presenter: SHealthPresenter
    private lateinit var binding: ActivityShealthBinding

    /** A click on a dialog's button (DialogActionListener kind 2). */
    @JvmField val dialogClicks: PublishSubject<Any> = PublishSubject.create()

    override fun injectComponent(component: AppComponent) {
        // The base call runs first so the frame's session, user and analytics fields are set.
        super.injectComponent(component)
        val appComponent = component as AppComponentImpl
        // The same scheduler serves as both the data-type provider and the connected flag. Its
        // preferences also hold the first connection time, a Long stored under
        // KEY_CONNECTION_TIME.
        val syncScheduler = appComponent.sHealthSyncScheduler()
        presenter = SHealthPresenter(SHealthPermissionChecker(applicationContext), syncScheduler,
            appComponent.trackerRepository(), syncScheduler,
            UiBindingHolder(syncScheduler.syncPreferences.preferences, appComponent.gsonProvider.get(),
                java.lang.Long::class, KEY_CONNECTION_TIME),
            ErrorReporter(), AndroidSchedulers.mainThread(), SchedulerProvider.provideInstance())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.setTitle(R.string.shealth_title)
        // The fragment holder exists only after super.onCreate has set the frame's layout. The
        // binding attaches itself to the holder.
        binding = ActivityShealthBinding.inflate(layoutInflater, findViewById<ViewGroup>(R.id.fragment_holder), true)
        showContent(true)
        // Attaching comes after binding, because the presenter may call view methods right away.
        presenter.attachView(this)
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    /**
     * Each call returns a new stream of clicks on the connect button.
     */
    override fun connectFitness(): Observable<Any> = RxView.clicks(binding.shealthConnectButton)

    override fun getActivity(): Activity = this

    override fun setLoading(loading: Boolean) {
        binding.shealthProgress.visibility = if (loading) View.VISIBLE else View.GONE
        binding.shealthConnectButton.isEnabled = !loading
    }

    override fun showError(error: ResponseException) {
        binding.shealthStatus.text = error.errorMessage
    }

    override fun showSHealthError(error: SHealthPresenter.SHealthError) {
        // SHealthError has a single value, so the message is fixed.
        binding.shealthStatus.setText(R.string.shealth_not_initialised)
    }

    /** A failed connection the user can resolve (install, update, enable Samsung Health) offers it. */
    override fun showConnectionFailure(error: ConnectionFailureException) {
        // The button stays disabled after any connection failure. The dialog appears only when the
        // failure has a resolution, and its button starts that resolution from this screen.
        binding.shealthConnectButton.isEnabled = false
        if (error.errorResult?.hasResolution() == true) {
            AlertDialog.Builder(this).setMessage(R.string.shealth_connection_failed)
                .setPositiveButton(R.string.shealth_get_samsung_health) { _, _ -> error.errorResult.resolve(this) }
                .show()
        }
    }

    /** The store is connected again, as when the screen opened. */
    override fun resetConnection() {
        // Detaching clears the old subscriptions. Attaching again resets connectionChecked and
        // starts a fresh service connection.
        presenter.detachView()
        presenter.attachView(this)
    }

    override fun onConnected() {
        setResult(RESULT_OK)
        finish()
    }

    companion object {
        const val KEY_CONNECTION_TIME = "key_connection_time"
    }
}
