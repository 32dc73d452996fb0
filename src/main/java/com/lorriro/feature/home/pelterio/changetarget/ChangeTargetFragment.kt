/*
 * Lets the user choose a weekly target with a seek bar and shows it both as a number and as an
 * hours-and-minutes phrase. The fragment seeds the view model with the target from its navigation
 * arguments, forwards seek bar moves and button clicks to it, and renders whatever it publishes
 * through uiData and navigationEvents. The view model is created in onCreateView from a factory
 * fetched in onCreate, so onCreate must run first. The binding exists only between onCreateView
 * and onDestroyView, and every binding!! access relies on that window.
 */
package com.lorriro.feature.home.pelterio.changetarget

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.viewbinding.ViewBindings
import browser.CustomTabsLauncher
import app.changetarget.ChangeTargetClickListener
import app.changetarget.ChangeTargetFragmentArgs
import app.changetarget.ChangeTargetViewModel
import app.changetarget.FaqsNavigation
import com.allianz.wellness.R
import com.lorriro.LorriroApp
import com.lorriro.ui.views.widgets.bubbleseekbar.BubbleDiscreteSeekbar
import actionplan.progress.AppUtilsKt
import com.allianz.wellness.databinding.FragmentChangeTargetBinding
import com.lorriro.ui.views.widgets.bubbleseekbar.BubbleDiscreteSeekbar.OnProgressChangeListener
import app.util.observeLiveData
import app.util.setVisibleOrGone
import app.util.setVisibleOrInvisible

class ChangeTargetFragment : Fragment() {

    lateinit var viewModelFactory: ViewModelProvider.Factory
    @JvmField var binding: FragmentChangeTargetBinding? = null
    lateinit var viewModel: ChangeTargetViewModel
    private val navArgs by navArgs<ChangeTargetFragmentArgs>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The application component is cast to AppComponentImpl to reach the factory; any other
        // component type throws ClassCastException here.
        viewModelFactory = (LorriroApp.instance.component as app.di.AppComponentImpl).viewModelFactory()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without attaching to container, because the fragment manager adds the returned
        // root itself.
        val view = inflater.inflate(R.layout.fragment_change_target, container, false)
        fun missingView(id: Int) = NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        // These lookups only check that every required child exists, throwing a
        // NullPointerException with the resource name of the first one missing.
        val cancel = ViewBindings.findChildViewById<ImageView>(view, R.id.cancel)
            ?: throw missingView(R.id.cancel)
        val faqs = ViewBindings.findChildViewById<TextView>(view, R.id.faqs)
            ?: throw missingView(R.id.faqs)
        val hoursPerWeek = ViewBindings.findChildViewById<TextView>(view, R.id.hoursPerWeek)
            ?: throw missingView(R.id.hoursPerWeek)
        val minsPerWeek = ViewBindings.findChildViewById<TextView>(view, R.id.minsPerWeek)
            ?: throw missingView(R.id.minsPerWeek)
        val progress = ViewBindings.findChildViewById<ProgressBar>(view, R.id.progress)
            ?: throw missingView(R.id.progress)
        val save = ViewBindings.findChildViewById<TextView>(view, R.id.save)
            ?: throw missingView(R.id.save)
        val seekBar = ViewBindings.findChildViewById<BubbleDiscreteSeekbar>(view, R.id.seekBar)
            ?: throw missingView(R.id.seekBar)
        val weeklyTargetValue = ViewBindings.findChildViewById<TextView>(view, R.id.weeklyTargetValue)
            ?: throw missingView(R.id.weeklyTargetValue)
        // bind receives the root cast to ConstraintLayout, so a layout with a different root type
        // fails at this cast.
        binding = FragmentChangeTargetBinding.bind(view as ConstraintLayout)
        // The fragment is the owner, so a recreated view gets the same view model instance back.
        viewModel = ViewModelProvider(this, viewModelFactory)[ChangeTargetViewModel::class.java]
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Subscriptions held by the view model are cleared together with the view, and binding is
        // nulled so later binding!! accesses throw.
        viewModel.disposables.clear()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Seeds the target from the navigation argument with false, while the seek bar listener
        // passes true; the uiData observer moves the seek bar only when fromUser is false.
        viewModel.setTargetMinutes(navArgs.currentTarget, false)
        binding!!.apply {
            // All three buttons share one listener class and are told apart by the integer passed
            // with the fragment.
            cancel.setOnClickListener(ChangeTargetClickListener(this@ChangeTargetFragment, 0))
            save.setOnClickListener(ChangeTargetClickListener(this@ChangeTargetFragment, 1))
            faqs.setOnClickListener(ChangeTargetClickListener(this@ChangeTargetFragment, 2))
            seekBar.setOnProgressChangeListener(object : OnProgressChangeListener {
                override fun onProgressChanged(value: Int) {
                    viewModel.setTargetMinutes(value, true)
                }
            })
        }
        observeLiveData(viewModel.uiData) {
            binding!!.apply {
                weeklyTargetValue.text = it.weeklyTargetValue
                // With 1 hour and 30 minutes the text becomes the hour label, a space, then the
                // minute label; with 0 hours no leading space is added, and with both at 0 the
                // text is empty.
                var hours = it.hoursDisplayVal
                val minutesVal = it.minutesDisplayVal
                val hoursPerWeek = StringBuilder()
                if (hours > 0) {
                    // The plural form is chosen by hours, and the same value fills the label's
                    // placeholder.
                    val hoursLabel = resources.getQuantityString(R.plurals.format_duration_hour_medium, hours, hours)
                    hoursPerWeek.append(String.format(hoursLabel))
                }

                if (minutesVal > 0) {
                    val minutesLabel = resources.getString(R.string.min)
                    if (hoursPerWeek.isNotEmpty()) {
                        hoursPerWeek.append(" ")
                    }
                    hoursPerWeek.append(String.format(minutesLabel, minutesVal))
                }
                this.hoursPerWeek.text = hoursPerWeek.toString()
                // Bounds that are null fall back to the integer resources.
                seekBar.setMinValue((it.minTarget ?: resources.getInteger(R.integer.weekly_target_min_value)))
                seekBar.setMaxValue((it.maxTarget ?: resources.getInteger(R.integer.weekly_target_max_value)))
                // Values set from code move the bar, while values that came from a drag leave it
                // where the user put it; weeklyTargetValue is parsed to an Int here and must hold
                // only digits.
                if (!it.fromUser) {
                    seekBar.setProgress(it.weeklyTargetValue.toInt())
                }
            }
        }
        observeLiveData(viewModel.navigationEvents) {
            when (it) {
                is FaqsNavigation.OpenFaqsPage -> {
                    val context = requireContext()
                    resources.getString(R.string.faqs)
                    CustomTabsLauncher.openInCustomTab(context, it.url, true)
                }
                is FaqsNavigation.BackNavigation -> {
                    // Passes true under key_show_success_snackbar through setBackStackResult, and
                    // only then pops back to the previous destination.
                    AppUtilsKt.setBackStackResult(this, "key_show_success_snackbar", true)
                    findNavController().popBackStack()
                }
                is FaqsNavigation.CloseNavigation -> setLoading(true)
                is FaqsNavigation.ContactNavigation -> setLoading(false)
            }
        }
    }

    /**
     * While loading, the progress indicator is shown and save is hidden; passing false reverses
     * both.
     */
    private fun setLoading(loading: Boolean) {
        binding!!.apply {
            progress.setVisibleOrGone(loading)
            save.setVisibleOrInvisible(!loading)
        }
    }

    companion object {
        const val defaultTargetIndex = 0
    }
}
