/*
 * Shows a horizontal ruler that the user scrolls to choose a value, and gives the base goal-input
 * screen its views. inflateLayout inflates the layout, checks that each required child exists and
 * stores the binding. onViewCreated, setupViews and bindWidget all read that binding, so they must
 * run after it; onDestroyView clears it along with the text view lists. bindWidget builds the
 * RecyclerView ruler and a RulerScrollListener, which reports values to this fragment as its
 * sliderListener.
 */
package app.dashboard.ruler

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.ruler.RulerAdapter
import com.allianz.wellness.R
import com.allianz.wellness.databinding.FragmentDashboardRulerBinding
import com.lorriro.rest.model.data.MetricUnit
import ui.RulerScrollListener

class RulerFragment: GoalInputBaseFragment() {
    /**
     * Null before inflateLayout and after onDestroyView; each binding!! in this class throws if
     * used outside that span.
     */
    var binding: FragmentDashboardRulerBinding? = null

    /**
     * Each list holds the single view added in onViewCreated and is emptied in onDestroyView, so a
     * recreated view leaves no stale entries.
     */
    val primaryTextViews = ArrayList<TextView>()
    val unitTextViews = ArrayList<TextView>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        primaryTextViews.add(binding!!.primaryValueText)
        unitTextViews.add(binding!!.unitText)
    }

    override fun inflateLayout(inflater: LayoutInflater, container: ViewGroup?): View {
        val view = inflater.inflate(R.layout.fragment_dashboard_ruler, container, false)
        // Stops at the first child view that is missing and reports its id
        var missingId = R.id.done_button
        // missingId is reassigned before each lookup, so on an early exit from run it names the
        // view that was not found; the binding is built only after all eight lookups succeed.
        run {
            val doneButton = ViewBindings.findChildViewById<Button>(view, missingId) ?: return@run
            missingId = R.id.icon
            val icon = ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@run
            missingId = R.id.metric
            val metric = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.primaryValueText
            val primaryValueText = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.recommendation
            val recommendation = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.recommendation_container
            val recommendationContainer = ViewBindings.findChildViewById<CardView>(view, missingId) ?: return@run
            missingId = R.id.rulerReyclerView
            val rulerRecyclerView = ViewBindings.findChildViewById<RecyclerView>(view, missingId) ?: return@run
            missingId = R.id.unitText
            val unitText = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            // The cast requires the layout's root to be a LinearLayout; otherwise it throws
            // ClassCastException.
            binding = FragmentDashboardRulerBinding.bind(view as LinearLayout)
            return binding!!.root
        }
        // Reached only when a lookup returned null, because the success path returns from
        // inflateLayout.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun getValueViews(): List<TextView> = primaryTextViews

    override fun getUnitViews(): List<TextView> = unitTextViews

    override fun setupViews() {
        metricNameView = binding!!.metric
        iconView = binding!!.icon
        markdownCard = binding!!.recommendationContainer
        descriptionView = binding!!.recommendation
        setGoalButton = binding!!.doneButton
    }

    override fun bindWidget() {
        super.bindWidget()

        val rulerFrag = binding!!.rulerReyclerView
        rulerFrag.setHasFixedSize(true)
        rulerFrag.adapter = RulerAdapter()

        val layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        rulerFrag.layoutManager = layoutManager

        // Start in the middle of a very long list so the ruler can scroll both ways
        val startPosition = Int.MAX_VALUE / 2
        val centerOffset = -30
        // Int.MAX_VALUE / 2 is 1073741823, which leaves over a billion positions on each side; the
        // offset of -30 places that item's start edge 30 pixels before the list's start padding.
        layoutManager.scrollToPositionWithOffset(startPosition, centerOffset)

        // A goal of exactly 0.0F counts as unset: goal 0 with current 72.5 starts the ruler at
        // 72.5, while goal 80 starts it at 80.
        val currentValueToUse = if (widget.goalValue != 0.0F) {
             widget.goalValue
        } else {
            widget.currentValue
        }
        // For stones the step ignores widget.rangeIncrement and is 1/14, about 0.0714 stone per
        // tick.
        val incrementToUse = if (MetricUnit.fromString(widget.unitsId)
            == MetricUnit.WEIGHT_ST) {
            (1.0F/14.0F) // one pound, expressed in stones
        } else {
            widget.rangeIncrement
        }
        val rulerScrollListener = RulerScrollListener(
            layoutManager, startValue = currentValueToUse,
            minValue = widget.rangeMin, maxValue = widget.rangeMax,
            increment = incrementToUse )
        rulerScrollListener.sliderListener = this
        // Sends the start value once right away, because no scroll event has fired yet.
        rulerScrollListener.dispatchValue(rulerScrollListener.currentValue)
        rulerFrag.addOnScrollListener(rulerScrollListener)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        primaryTextViews.clear()
        unitTextViews.clear()
    }
}
