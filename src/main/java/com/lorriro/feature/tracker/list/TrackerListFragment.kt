/*
 * Shows the list of fitness trackers and passes user actions on them to a TrackerListPresenter
 * that the fragment builds itself in onCreate. onCreateView checks that the layout's required
 * views exist and binds them. onActivityCreated then sets the adapter with a skeleton placeholder,
 * attaches the presenter, subscribes to clicks on the how-trackers-work view and starts the first
 * load. The presenter calls back through the TrackersView methods to show trackers, progress,
 * dialogs and other screens, while taps on a tracker arrive through onTrackerClicked. Deep links
 * handled in onResume and results from the phone and SHealth connect screens all reload the list,
 * and onDestroyView ends the window in which binding may be read.
 */
package com.lorriro.feature.tracker.list

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.edit
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import browser.CustomTabsLauncher
import app.rx.extensions.ViewClicks
import com.allianz.wellness.R
import com.lorriro.LorriroApp
import com.lorriro.analytics.ScreenNames.Trackers
import com.lorriro.analytics.enums.EventAction
import com.lorriro.analytics.enums.EventCategory
import com.lorriro.feature.tracker.phone.connect.ConnectPhoneTrackerActivity
import com.lorriro.feature.tracker.shealth.SHealthActivity
import com.lorriro.rest.ResponseException
import com.lorriro.rest.model.trackers.Tracker
import com.lorriro.ui.trackers.AboutTrackersActivity
import com.urbanairship.UAirship
import com.allianz.wellness.databinding.FragmentTrackerListBinding as BuddyHeightBinding
import app.di.AppComponentImpl
import app.metrics.DialogUtil
import io.reactivex.Observable as k_2
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import app.sensors.DeviceSensorsManager
import app.tracker.TrackerActionRunnable
import app.tracker.TrackerListAdapter
import app.tracker.TrackerListAdapter.OnTrackerClickListener
import app.tracker.TrackerListItem
import com.lorriro.feature.tracker.list.TrackerListPresenter.TrackersView
import app.tracker.ViewActionConsumer
import tracker.state.TrackerConnections
import app.ui.UiUtils
import app.util.hideShimmer as restoreAdapter
import app.util.setVisibleOrGone
import app.util.showShimmer as showSkeletonWithDefaults

class TrackerListFragment : Fragment(), TrackersView, OnTrackerClickListener {

    /**
     * Resolved on first use and then cached, so the fragment must have a context at that moment;
     * later calls return the same string.
     */
    private val trackerConnectedMessage: String by lazy {
        requireContext().getString(
            R.string.tracker_connected_dialog_message_generic
        )
    }

    private val trackerConnectionErrorMessage: String by lazy {
        requireContext().getString(
            R.string.tracker_connection_error_dialog_message
        )
    }

    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that window
     * throws a NullPointerException through the !! below.
     */
    private var _binding: BuddyHeightBinding? = null
    private val binding: BuddyHeightBinding
        get() = _binding!!

    /**
     * Assigned in onCreate; any read before that throws UninitializedPropertyAccessException.
     */
    lateinit var trackerListPresenter: TrackerListPresenter

    /**
     * Read-only alias, and the rest of the fragment goes through it rather than the lateinit
     * field.
     */
    val presenter: TrackerListPresenter
        get() = trackerListPresenter

    /**
     * Builds the presenter by hand from the app component's providers and passes the IO and
     * main-thread schedulers; the cast throws ClassCastException if the component is of another
     * type.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (LorriroApp.getInstance().component as AppComponentImpl).run {
            this@TrackerListFragment.trackerListPresenter = TrackerListPresenter(
                deviceSensorsManager(),
                managerAnalyticsProvider.get(),
                trackerRepository(),
                Schedulers.io(),
                AndroidSchedulers.mainThread(),
                trackersInfo(),
                trackerConnectionPreferences(),
                packageManagerProvider.get()
            )
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Inflated without attaching to the container, because the fragment manager attaches the
        // returned root itself.
        val view = inflater.inflate(R.layout.fragment_tracker_list, container, false)
        // Id of the view being looked up, reported if it is missing
        var missingId = R.id.howTrackersWork
        // The required views are checked one at a time, and missingId is moved forward before each
        // lookup. When a lookup returns null, control skips straight to the throw with missingId
        // naming that view; for example, if rvTrackers is absent, the error names R.id.rvTrackers.
        val howTrackersWork: LinearLayout? = view.findViewById(missingId)
        if (howTrackersWork != null) {
            missingId = R.id.likes_header_arrow
            val headerArrow: ImageView? = view.findViewById(missingId)
            if (headerArrow != null) {
                missingId = R.id.progressBar
                val progressBar: ProgressBar? = view.findViewById(missingId)
                if (progressBar != null) {
                    missingId = R.id.rvTrackers
                    val rvTrackers: RecyclerView? = view.findViewById(missingId)
                    if (rvTrackers != null) {
                        missingId = R.id.separator_after_text
                        val separator: View? = view.findViewById(missingId)
                        if (separator != null) {
                            missingId = R.id.textView
                            val textView: TextView? = view.findViewById(missingId)
                            if (textView != null) {
                                // The binding is created only after all six lookups succeed.
                                _binding = BuddyHeightBinding.bind(view)
                                return binding.root
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the message carries the full resource name of
        // that id.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The skeleton rows stay in the list until showTrackers restores the real adapter.
        binding.rvTrackers.apply {
            adapter = trackerAdapter
            showSkeletonWithDefaults(R.layout.skeleton_item_tracker)
        }

        // attach runs before the click subscription and before loadTrackers, so the presenter has
        // a view when its callbacks fire.
        with(presenter) {
            attach(this@TrackerListFragment)
            // Each click goes to a ViewActionConsumer with code 1 and an error to one with code 2;
            // completion and subscription are no-ops. The subscription is handed to the presenter
            // to hold.
            addSubscription(
                howTrackersWorkClicks().subscribe(
                    ViewActionConsumer(this@TrackerListFragment, 1),
                    ViewActionConsumer(this@TrackerListFragment, 2),
                    Functions.EMPTY_ACTION,
                    Functions.emptyConsumer()
                )
            )
        }
        // This is the first load; later loads come from deep links in onResume and from
        // onActivityResult.
        presenter.loadTrackers()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The presenter is detached and then the binding is dropped; after this, any view callback
        // that reads binding would throw.
        presenter.detach()
        _binding = null
    }

    override fun setProgressVisible(show: Boolean) {
        binding.progressBar.setVisibleOrGone(show)
    }

    override fun onResume() {
        super.onResume()
        // A deep link arrives as the data URI of the hosting activity's intent.
        val intent = requireActivity().intent
        intent?.data?.let { uri ->
            uri.getQueryParameter("id")
            // Only the exact paths "/success/" and "/failure/", slashes included, show a dialog;
            // any other path still triggers the reload below.
            uri.path?.also { path ->
                if (path == "/success/") {
                    // A dialog is shown only while the presenter has a view attached.
                    presenter.view?.let { view ->
                        if (presenter.trackerConnectedTime.get() == null) {
                            // The time is stored only when none is set, so a second success link
                            // keeps the first timestamp.
                            presenter.trackerConnectedTime.set(System.currentTimeMillis())
                        }
                        view.showConnectedDialog(view.getConnectedMessage())
                    }
                }
                if (path == "/failure/") {
                    presenter.view?.let { view ->
                        view.showConnectedDialog(view.getConnectionErrorMessage())
                    }
                }
            }
            // The list reloads after any deep link, and clearing the data stops the same link from
            // being handled again on the next resume.
            presenter.loadTrackers()
            // Clear the handled deep link
            intent.data = null
        }
        // The screen is tracked on every resume, with or without a deep link.
        val screenName = Trackers.LIST.property
        UAirship.shared().analytics.trackScreen(screenName)
        Timber.d("tracked: $screenName")
    }

    override fun showMessage(message: String, fullscreen: Boolean) {
        // The message string is opened as the address in a custom tab.
        CustomTabsLauncher.openInCustomTab(context, message, fullscreen)
    }

    override fun showConnectedDialog(message: String) {
        // The title is always the "connected" title, even when the message is the connection error
        // text.
        DialogUtil.createSimpleDialog(
            context, message,
            requireContext().getString(R.string.tracker_connected_dialog_title)
        )
    }

    override fun getConnectedMessage(): String {
        return trackerConnectedMessage
    }

    override fun getConnectionErrorMessage(): String {
        return trackerConnectionErrorMessage
    }

    override fun openSHealth() {
        // The result comes back to onActivityResult under REQUEST_CODE_CONNECT_S_HEALTH, which
        // reloads the list.
        startActivityForResult(
            Intent(requireActivity(), SHealthActivity::class.java),
            REQUEST_CODE_CONNECT_S_HEALTH
        )
    }

    override fun showRepairDialog(tracker: Tracker) {
        // The dialog has an empty title; its repair button runs a TrackerActionRunnable with code
        // 1 and its disconnect button one with code 2.
        val message = requireContext().getString(R.string.dialog_tracker_repair_message, tracker.name)

        DialogUtil.showDialog(
            requireContext(), "", message, true,
            requireContext().getString(R.string.repair),
            TrackerActionRunnable(
                this@TrackerListFragment,
                tracker,
                1
            ),
            requireContext().getString(R.string.disconnect),
            TrackerActionRunnable(
                this@TrackerListFragment,
                tracker,
                2
            )
        )
    }

    override fun showError(e: ResponseException) {
        UiUtils.showMessage(requireActivity(), e.errorMessage)
    }

    override fun howTrackersWorkClicks(): k_2<Any> {
        // Each call makes a new click stream on howTrackersWork, so it needs the binding to be
        // present.
        return ViewClicks.create(binding.howTrackersWork)
    }

    override fun openAboutTrackers() {
        startActivity(Intent(requireContext(), AboutTrackersActivity::class.java))
    }

    /**
     * Created once with the fragment and kept across view recreation; the fragment itself serves
     * as its click listener.
     */
    var trackerAdapter = TrackerListAdapter(this)

    override fun showTrackers(trackers: List<TrackerListItem>) {
        binding.apply {
            // Scrolls to the top, swaps the skeleton for the real adapter and runs the layout
            // animation before the new list is submitted.
            rvTrackers.scrollToPosition(0)
            rvTrackers.restoreAdapter()
            rvTrackers.scheduleLayoutAnimation()

            trackerAdapter.submitList(trackers)
        }
    }

    override fun showPairingDialog(tracker: Tracker, message: String, url: String) {
        // Confirming the dialog opens the given url through an ACTION_VIEW intent.
        DialogUtil.createDialog(
            context,
            message,
            true,
            DialogUtil.DialogCallback { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }
        )
    }

    override fun openConnectPhone() {
        // When hasStepCounter returns false, the tap does nothing.
        if (DeviceSensorsManager.hasStepCounter(context?.packageManager)) {
            startActivityForResult(
                Intent(requireActivity(), ConnectPhoneTrackerActivity::class.java).apply {
                    // REORDER_TO_FRONT brings an existing instance of the connect screen forward
                    // instead of stacking a new one.
                    addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                    putExtra("INTENT_ALLOW_BACK", true)
                },
                REQUEST_CODE_CONNECT_PHONE
            )
        }
    }

    override fun showDisconnectDialog(tracker: Tracker) {
        // The message is formatted with the branding name and the tracker name; confirming runs a
        // TrackerActionRunnable with code 0.
        DialogUtil.createDialog(
            requireContext(),
            requireContext().getString(
                R.string.disconnect_tracker_message,
                requireContext().getString(R.string.branding_name), tracker.name
            ),
            true,
            TrackerActionRunnable(
                this@TrackerListFragment, tracker,
                0
            )
        )
    }

    /**
     * A Lorriro app tracker always goes to the phone connect screen. Sensor tracking is switched
     * on first, but only when phone sensors are available. Other trackers are handled according to
     * their connection state.
     */
    override fun onTrackerClicked(tracker: Tracker) {
        if (tracker.isLorriroApp) {
            if (presenter.phoneSensors.isAvailable()) {
                // The edit extension applies the change without committing synchronously, and the
                // flag is written only when the phone sensors are available.
                presenter.phoneSensors.storage.onboardingPreferences.encryptedPrefs.edit {
                    putBoolean("deviceSensorsTracking", true)
                }
            }
            presenter.view?.openConnectPhone()
        } else {
            // The state comes from the tracker together with the phone sensors; states other than
            // the three handled below do nothing.
            when (TrackerConnections.getConnectionState(tracker, presenter.phoneSensors)) {
                TrackerConnectionState.Connected -> {
                    presenter.view?.showDisconnectDialog(tracker)
                }

                TrackerConnectionState.RequiresRepair -> {
                    // The repair event, keyed by the tracker id, is sent before the dialog opens.
                    presenter.managerAnalytics.trackEvent(
                        EventCategory.TRACKER,
                        EventAction.TRACKER_REPAIR,
                        tracker.id
                    )
                    presenter.view?.showRepairDialog(tracker)
                }

                TrackerConnectionState.Disconnected -> {
                    // Connecting is handled entirely by the presenter.
                    presenter.connectTracker(tracker)
                }

                else -> {
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Both connect screens reload the list whatever the resultCode, so a cancelled connect
        // still refreshes it.
        when (requestCode) {
            REQUEST_CODE_CONNECT_PHONE -> {
                presenter.loadTrackers()
            }

            REQUEST_CODE_CONNECT_S_HEALTH -> {
                presenter.loadTrackers()
            }

            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    companion object {

        /**
         * These request codes must stay distinct so that onActivityResult can tell the two connect
         * screens apart.
         */
        const val REQUEST_CODE_CONNECT_S_HEALTH = 1113
        private const val REQUEST_CODE_CONNECT_PHONE = 1112
        const val DEFAULT_CODE = 0

    }

}
