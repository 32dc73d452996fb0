/*
 * Bottom sheet dialog listing potential targets in a vertical RecyclerView. The adapter and its
 * click stream are created with the fragment, so callers can read targetCategories before the
 * sheet's view exists. The view binding lives only between onCreateView and onDestroyView.
 */
package app.goals

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.allianz.wellness.databinding.ViewPotentialTargetBottomSheetBinding
import com.allianz.wellness.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lorriro.feature.target.PotentialTargetBottomSheetAdapter

/**
 * Bottom sheet shows a list of potential targets
 */
class TargetBottomSheet : BottomSheetDialogFragment() {

    /**
     * Null outside the view lifetime, so the fragment keeps no reference to destroyed views.
     */
    private var binding: ViewPotentialTargetBottomSheetBinding? = null
    /**
     * adapter that creates potential targets
     */
    val adapter = PotentialTargetBottomSheetAdapter()
    /**
     * all target clicks from the adapter
     */
    val targetCategories = adapter.targetClicks

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.view_potential_target_bottom_sheet, container, false)
        val targetsList = ViewBindings.findChildViewById<RecyclerView>(view, R.id.potentialTargetsList)
            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.potentialTargetsList)))
        // The layout root must be a LinearLayout, otherwise this cast throws.
        val newBinding = ViewPotentialTargetBottomSheetBinding.bind(view as LinearLayout)
        binding = newBinding
        return newBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Relies on onCreateView having set binding. The same adapter is reattached each time the
        // view is recreated.
        binding!!.potentialTargetsList.adapter = adapter
        binding!!.potentialTargetsList.layoutManager = LinearLayoutManager(requireContext())
    }
}
