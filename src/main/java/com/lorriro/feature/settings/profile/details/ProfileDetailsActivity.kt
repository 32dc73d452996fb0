/*
 * Shows the user's profile form in a ProfileDetailsFragment and holds it in profileFragment so
 * that a back press can compare the form with the stored profile. onCreate either creates the
 * fragment with the requested preference key or, after recreation, finds the restored one by its
 * "Profile" tag. onBackPressed counts the fields that differ. If any differ, it shows a save
 * dialog that cannot be dismissed. Otherwise it closes the screen as usual.
 */
package com.lorriro.feature.settings.profile.details

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import app.base3.BaseToolbarActivity
import tracking.ScreenTracking
import logging.Logger
import app.profile2.ProfileDetailsFragment
import app.profile2.ProfileDialogListener
import app.ui.listeners.DialogActionListener
import app.di.AppComponent
import app.di.AppComponentImpl
import dagger.internal.DoubleCheck
import com.allianz.wellness.R
import com.lorriro.analytics.ScreenNames
import com.urbanairship.UAirship

class ProfileDetailsActivity : BaseToolbarActivity() {
    /**
     * Replaced in onCreate before any back press can read it, so the instance built here only
     * matters until onCreate runs.
     */
    var profileFragment: ProfileDetailsFragment = ProfileDetailsFragment()
        private set

    override val screenName: String
        get() = screenLabel

    /**
     * The list starts empty and nothing is added, so the loop never runs and the label is just the
     * profile string.
     */
    private val screenLabel: String by lazy {
        val builder = ArrayList<String>()
        var path = getString(R.string.profile)
        for (item in builder) {
            path = "$path/$item"
        }
        path
    }



    /**
     * Ignores the animations passed in and always uses the fade pair, for every transition this
     * activity starts.
     */
    override fun overridePendingTransition(enterAnim: Int, exitAnim: Int) {
        super.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    /**
     * Fails with a ClassCastException unless the component is an AppComponentImpl.
     * DoubleCheck.lazy builds the analytics manager once, on first use.
     */
    public override fun injectComponent(component: AppComponent) {
        val rootComponent = component as AppComponentImpl
        modelManager = rootComponent.infoStoreProvider.get()
        managerAnalytics = DoubleCheck.lazy(rootComponent.managerAnalyticsProvider)
        loginManager = rootComponent.sessionManager()
    }

    public override fun onBackPressed() {
        val fragment = profileFragment

        // Without a loaded profile there is nothing to compare, so the back press goes straight
        // through.
        if (fragment.presenter.profile != null) {

            var changesCount = 0
            val oldValue = fragment.userProfile
            val newValue = fragment.email
            // Also counted when the field still shows the "email necessary" text, so an unfilled
            // email always triggers the dialog.
            if (oldValue?.email != newValue || newValue == fragment.getString(R.string.email_address_necessary)) changesCount++

            if (fragment.firstName != oldValue?.firstName) changesCount++
            if (fragment.lastName != oldValue?.lastName) changesCount++
            if (fragment.displayName != oldValue?.displayName) changesCount++
            if (fragment.gender != oldValue?.gender) changesCount++
            if (fragment.birthday != oldValue?.birthday) changesCount++
            val newHeight = fragment.height.heightInCm
            val oldHeight = oldValue?.height
            // A stored profile without a height always counts as a change, even if the form shows
            // the same value.
            if (oldHeight == null || newHeight != oldHeight) changesCount++
            if (fragment.avatar != null) changesCount++

            val journeyCategory = fragment.journeyCategory
            if (journeyCategory != null && (journeyCategory.presenter.isJourneyFocusChanged() || journeyCategory.presenter.diabetesChanged)) changesCount++

            if (changesCount != 0) {
                // If the fragment is detached, no dialog is shown and the back press is consumed
                // without closing the screen.
                val context = fragment.activity
                if (context != null) {
                    val builder = AlertDialog.Builder(context)
                    var dialogMessage = fragment.getString(R.string.do_you_want_save_dialog_message)
                    val challengecategory = fragment.journeyCategory
                    // A changed journey focus replaces the plain save question with a titled
                    // warning.
                    if (challengecategory != null && challengecategory.presenter.isJourneyFocusChanged()) {
                        builder.setTitle(fragment.getString(R.string.important))
                        dialogMessage =  fragment.getString(R.string.journey_change_dialog_message)
                    }
                    builder.setMessage(dialogMessage)
                    builder.setPositiveButton(fragment.getString(R.string.ok), ProfileDialogListener(fragment, 0))
                    builder.setNegativeButton(fragment.getString(R.string.cancel), DialogActionListener(context))
                    // Not cancelable, so the dialog closes only through one of its two buttons.
                    builder.setCancelable(false)
                    builder.show()
                }
            } else {
                super.onBackPressed()
            }

        } else {
            super.onBackPressed()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_simple_layout)
        setupLayout()

        if (savedInstanceState == null) {
            val bundle = intent.extras
            // The incoming "args_target_preference" extra is passed on to the fragment under
            // "args_preference_key". It may be null.
            val targetPreferenceKey = bundle?.getString("args_target_preference")
            profileFragment = ProfileDetailsFragment().apply {
                arguments = Bundle().apply {
                    putString("args_preference_key", targetPreferenceKey)
                }
            }
            supportFragmentManager.beginTransaction()
                    .add(R.id.fragment_holder, profileFragment, "Profile")
                    .commit()
        } else {
            // Relies on the tagged fragment having been restored. If it is missing, the cast
            // throws.
            profileFragment = supportFragmentManager.findFragmentByTag("Profile") as ProfileDetailsFragment
        }
        val screenName = ScreenNames.Settings.USER_PROFILE.property
        Logger.log(ScreenTracking.trackScreen(UAirship.shared().analytics, screenName, "tracked: ", screenName))

    }
}
