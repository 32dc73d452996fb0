/*
 * Shows a debug screen where, if the configuration allows several endpoints, each Endpoint becomes
 * a radio button, and checking one passes it to EndpointPickerState.onEndpoints. The presenter is
 * built in onCreateView and attached in onViewCreated. onViewCreated also checks the configured
 * endpoint before it starts listening for user choices. onEndpointSelected lets the presenter move
 * the check, and onError shows failures as a message; onDestroyView detaches the presenter and
 * drops the binding.
 */
package com.lorriro.feature.debug

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.fragment.app.Fragment
import app.debug.EndpointPickerState
import app.di.AppComponentImpl
import com.allianz.wellness.databinding.FragmentDebugMenuBinding as DispatchTask
import app.ui.UiUtils
import com.lorriro.LorriroApp
import com.lorriro.network.Endpoint
import io.reactivex.Observable
import logging.Logger

class DebugMenuFragment : Fragment(), EndpointPickerState.Callback {

    lateinit var presenter: EndpointPickerState

    private var _binding: DispatchTask? = null
    // This property is only valid between onCreateView and onDestroyView.
    val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DispatchTask.inflate(inflater, container, false)
        // A new presenter is built from the app component's providers each time the view is
        // created, so it exists before onViewCreated attaches it.
        presenter =
            (LorriroApp.instance.component as AppComponentImpl).run {
                EndpointPickerState(
                    endpointSelectorProvider.get(),
                    availableEndpointsProvider.get(),
                    configManagerProvider.get()
                )
            }
        return binding.root
    }

    override fun onError(e: Throwable?) {
        // runOnUiThread lets this callback arrive on any thread while the message is still shown
        // on the main thread.
        requireActivity().runOnUiThread { UiUtils.showMessage(requireActivity(), e?.message) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detach()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        presenter.attach(this)
        // When multipleEndpoints is false, both groups stay GONE and no buttons or listener are
        // set up.
        val isVisible = presenter.configuration.multipleEndpoints
        setEndpointsVisible(isVisible)
        if (isVisible) {
            showEndpoints(
                presenter.endpointProvider.getEndpoints()
                    .sortedWith(compareBy { it.displayName })
            )
            val config = presenter.configuration
            // The stored endpoint is checked before loadEndpoints installs its listener, so this
            // initial check is not sent back to the presenter.
            onEndpointSelected(config.selectedEndpoint)
            presenter.addSubscription(
                loadEndpoints().subscribe(presenter::onEndpoints, { Logger.logError(it) })
            )
        }
    }

    /**
     * Emits the [Endpoint] of the radio button that gets checked.
     */
    fun loadEndpoints(): Observable<Endpoint> = Observable.create { emitter ->
        binding.primary.setOnCheckedChangeListener { group, checkedId ->
            val endpoint = group.findViewById<View>(checkedId)?.tag as? Endpoint
            // A cleared selection, or a child without an Endpoint tag, gives null here and emits
            // nothing; the stream never completes.
            if (endpoint != null) {
                emitter.onNext(endpoint)
            }
        }
    }

    fun showEndpoints(availableEndpoints: List<Endpoint>) {
        availableEndpoints.forEach { endpoint ->
            val context = activity?.applicationContext ?: return@forEach
            val button = RadioButton(context).apply {
                text = endpoint.displayName
                setTextColor(Color.BLACK)
                // Offsetting the enum ordinal gives each endpoint its own view id, for example
                // ordinal 2 becomes 10002, and the checked-change listener maps that id back to
                // the endpoint through the tag.
                id = endpoint.ordinal + 10000
                tag = endpoint
            }
            binding.primary.addView(button)
        }
    }

    fun setEndpointsVisible(isVisible: Boolean) {
        binding.secondary.visibility = if (isVisible) View.VISIBLE else View.GONE
        binding.primary.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    override fun onEndpointSelected(endpoint: Endpoint) {
        val childCount = binding.primary.childCount
        if (childCount > 0) {
            for (i in 0 until childCount) {
                val view = binding.primary.getChildAt(i)
                if (view is RadioButton) {
                    // Identity comparison matches the enum instance stored as the tag in
                    // showEndpoints; every other radio button is unchecked.
                    val isEndpointSelected = view.tag === endpoint
                    view.isChecked = isEndpointSelected
                }
            }
        }
    }
}
