/*
 * Shows a challenge's description text under a collapsing toolbar tied to the navigation
 * controller. onCreateView checks the required child views one by one before binding.
 * onViewCreated fills in the text from the navigation arguments, and onDestroyView drops the
 * binding, so the binding getter works only between those two points.
 */
package com.lorriro.feature.newchallenge

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.ui.setupWithNavController
import androidx.viewbinding.ViewBindings
import app.challenge3.ChallengeDescriptionFragmentArgs
import com.allianz.wellness.R
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.allianz.wellness.databinding.FragmentChallengeDescriptionBinding

class ChallengeDescriptionFragment : Fragment() {
    /**
     * Null before onCreateView binds and again after onDestroyView.
     */
    private var _binding: FragmentChallengeDescriptionBinding? = null
    private val navArgs: ChallengeDescriptionFragmentArgs by navArgs()

    /**
     * Throws a NullPointerException if used outside the view's lifetime.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_challenge_description, container, false)
        // Id of the child view looked up last, reported when it is missing
        var missingId = R.id.app_bar_layout
        // Each view that is found moves missingId on to the next one; for example, if the
        // description view is absent, the message names R.id.description.
        val appBarLayout = ViewBindings.findChildViewById<AppBarLayout>(view, R.id.app_bar_layout)
        if (appBarLayout != null) {
            missingId = R.id.collapsing_toolbar_layout
            val collapsingToolbarLayout = ViewBindings.findChildViewById<CollapsingToolbarLayout>(
                    view, R.id.collapsing_toolbar_layout
            )
            if (collapsingToolbarLayout != null) {
                missingId = R.id.description
                val description = ViewBindings.findChildViewById<TextView>(view, R.id.description)
                if (description != null) {
                    missingId = R.id.toolbar
                    val toolbar = ViewBindings.findChildViewById<Toolbar>(view, R.id.toolbar)
                    if (toolbar != null) {
                        // Bound only after all four views are found.
                        _binding = FragmentChallengeDescriptionBinding.bind(view)

                        return binding.root
                    }
                }
            }
        }
        throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(binding) {
            // The toolbar's up button and title follow the navigation controller found from the
            // toolbar itself.
            toolbar.setupWithNavController(toolbar.findNavController())
            // The text comes from the navigation arguments, so a caller must pass
            // challengeDescription when navigating here.
            description.text = navArgs.challengeDescription
        }
    }

}
