/*
 * Shows the labs feature toggles. It binds the fragment layout and its toolbar, connects the
 * toolbar to the navigation controller, and fills the list with one row per LabsFlag, read through
 * shared-preference flags. onCreateView creates both bindings, onViewCreated uses them, and
 * onDestroyView clears them, so they are valid only between those calls.
 */
package com.lorriro.labs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.allianz.wellness.databinding.FragmentLabsBinding as IndicatorBinding
import app.featureflag.SharedPreferencesFlagsProvider
import com.allianz.wellness.databinding.LabsToolbarBinding as ItemSelectTeamBinding
import androidx.navigation.fragment.NavHostFragment as NavUtils
import androidx.viewbinding.ViewBindings
import androidx.navigation.ui.setupWithNavController as setupActionBar
import app.ui.list.TeamFeatureAdapter
import com.allianz.wellness.R

class LabsFragment : Fragment() {

  private var featuresBinding: IndicatorBinding? = null
  private var toolbarBinding: ItemSelectTeamBinding? = null

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    val view = inflater.inflate(R.layout.fragment_labs, container, false)
    // Fails early with the resource name when the inflated layout has no featuresList child.
    val featuresList = ViewBindings.findChildViewById<View>(view, R.id.featuresList) as RecyclerView?
      ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.featuresList))
    // The layout root must be a CoordinatorLayout, or this cast throws.
    featuresBinding = IndicatorBinding.bind(view as CoordinatorLayout)
    // The toolbar binding is bound over the same root view, so both bindings refer to one view
    // hierarchy.
    toolbarBinding = ItemSelectTeamBinding.bind(featuresBinding!!.root)
    return featuresBinding!!.root
  }

  override fun onDestroyView() {
    super.onDestroyView()

    // Clearing the bindings drops the views once they are destroyed, and any later use of them
    // through !! would throw.
    featuresBinding = null
    toolbarBinding = null
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    toolbarBinding!!.toolbar.also { toolbar ->
      toolbar.setupActionBar(NavUtils.findNavController(this))
    }

    featuresBinding!!.featuresList.also { rv ->
      rv.adapter = TeamFeatureAdapter(LabsFlag.values(), SharedPreferencesFlagsProvider(requireContext()))
      rv.layoutManager = LinearLayoutManager(requireContext())
    }
  }
}

