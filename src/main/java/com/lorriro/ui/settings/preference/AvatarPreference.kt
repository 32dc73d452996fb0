package com.lorriro.ui.settings.preference

import android.content.Context
import android.util.AttributeSet
import androidx.preference.Preference

/**
 * The profile picture's settings row, as onboarding.OnboardingClickListener's kind 5 names it: a
 * click on the row goes to the preference's own click listener. No preference screen in the tree
 * declares one.
 */
class AvatarPreference(context: Context, attrs: AttributeSet?) : Preference(context, attrs)
