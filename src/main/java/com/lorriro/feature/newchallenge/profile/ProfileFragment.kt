/*
 * Fragment that shows a user profile from a view model built with the navigation-argument user and
 * the session manager. onCreate must run first because viewModel is lateinit, and onCreateView
 * must run before onViewCreated because the bindings are read there with !!. UI data is observed
 * against the view lifecycle, while one-shot events are consumed on the main thread through a
 * subscription kept in disposables. onDestroyView clears that subscription and the bindings
 * together. An OK result for request 8765 rebuilds the user from the stored profile and pushes
 * both new UI data and a user-updated event.
 */
package com.lorriro.feature.newchallenge.profile

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation
import androidx.navigation.fragment.navArgs
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import com.allianz.wellness.R
import com.lorriro.LorriroApp
import com.lorriro.rest.model.Image
import com.lorriro.rest.model.enterprise.challenge.User
import com.lorriro.feature.newchallenge.profile.ProfileEventConsumer as SwitchConsumer
import app.di.AppComponentImpl
import app.challenge3.ErrorLogger
import com.allianz.wellness.databinding.FragmentUserProfileNewBinding as PayloadSyncer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import com.allianz.wellness.databinding.LabsToolbarBinding as ToolbarBinding
import com.lorriro.feature.newchallenge.profile.ProfileLogoutClickListener as DispatchingClickListener
import com.lorriro.feature.newchallenge.profile.ProfileUiDataObserver as SwitchingCallback
import app.profile.ProfileEventEditProfile
import app.profile.ProfileEventUserUpdated
import profile.ProfileFragmentArgs
import app.profile.ProfileUiData
import app.profile.ProfileViewModel
import app.profile.ProfileViewModelFactory
import app.model.SessionManager

class ProfileFragment : Fragment() {

    /**
     * Cleared rather than disposed in onDestroyView, so the same container accepts a new
     * subscription when the view is recreated.
     */
    val disposables = CompositeDisposable()

    lateinit var viewModel: ProfileViewModel
    lateinit var loginManager: SessionManager

    /**
     * Non-null only between onCreateView and onDestroyView; the !! reads below depend on that
     * window.
     */
    var binding: PayloadSyncer? = null
    var toolbarBinding: ToolbarBinding? = null

    val navArgs: ProfileFragmentArgs by navArgs()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Throws ClassCastException if the app component is any other implementation.
        val component = LorriroApp.instance.component as AppComponentImpl
        loginManager = component.sessionManager()

        // The factory's user and session manager only matter when the model is first created; a
        // retained model keeps its original user across configuration changes.
        viewModel = ViewModelProviders.of(
                this,
                ProfileViewModelFactory(
                        navArgs.user,
                        loginManager
                )
        )[ProfileViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_user_profile_new, container, false)

        val binding = PayloadSyncer.bind(view)
        this.binding = binding

        // Bound to the same root, so the toolbar views must be part of the inflated profile
        // layout.
        val toolbarBinding = ToolbarBinding.bind(binding.root)
        this.toolbarBinding = toolbarBinding

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        disposables.clear()

        binding = null
        toolbarBinding = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results other than RESULT_OK are ignored, as are request codes other than 8765.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                8765 -> {
                    // No stored profile means nothing is updated; a picture URL becomes a single
                    // 118 by 118 Image, and no URL leaves the picture null.
                    val profile = viewModel.loginManager.getStoredProfile()
                    profile?.let {
                        val user = User(
                            displayName = it.displayName,
                            profilePicture = it.profilePictureUrl?.let { mainImageUrl -> listOf(Image(mainImageUrl, 118, 118))},
                            email = it.email,
                            id = it.id.toInt()
                        )
                        // postValue delivers through the observer on the main thread, and the
                        // event lets the event consumer react to the new user.
                        viewModel.uiData.postValue(ProfileUiData(user.displayName, user.profilePicture, true))
                        viewModel.events.accept(ProfileEventUserUpdated(user))
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupToolbar()

        /**
         * Collect UI changes from the view model and apply them
         */
        viewModel.uiData.observe(viewLifecycleOwner, SwitchingCallback(this))

        /**
         * Listen for one shot events from the view model
         */
        disposables.add(viewModel.events
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(SwitchConsumer(this), ErrorLogger.LOGGER_5))

        /**
         * Set button click listeners
         */
        binding!!.let { binding ->
            binding.connectTrackerHolder.setButtonClickListener {
                viewModel.events.accept(ProfileEventEditProfile)
            }

            binding.editProfile.setOnClickListener(DispatchingClickListener(this))
        }
    }

    private fun setupToolbar() {
        val toolbar = toolbarBinding!!.toolbar

        toolbar.title = toolbar.resources.getString(R.string.profile)

        val navController = Navigation.findNavController(toolbar)

        // Destinations treated as top level come from the whole graph, and returning false leaves
        // an unhandled up action unhandled.
        val appBarConfiguration = AppBarConfiguration(
            Navigation.findNavController(toolbar).graph,
            fallbackOnNavigateUpListener = { false }
        )

        toolbar.setupWithNavController(
            navController,
            appBarConfiguration
        )
    }

    companion object {
        const val defaultInt = 0
    }
}
