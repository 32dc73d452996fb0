package com.lorriro.ui.onboarding.fragments

import app.onboarding2.Hba1cValue
import onboarding.OnboardingPreDiabetesFragment

/**
 * Bound reference to onDialogClick on the given fragment.
 */
class OnboardingPreDiabetesFragmentOnViewCreated1_1(val receiver: OnboardingPreDiabetesFragment) :
    (Hba1cValue) -> Unit {

    override fun invoke(p0: Hba1cValue) {
        val fragment = this.receiver as OnboardingPreDiabetesFragment
        // Throws NullPointerException when binding is null; the text changes before
        // hba1cValue.
        fragment.binding!!.hba1cText.text = fragment.preferences.formatValue(p0)
        fragment.hba1cValue = p0
    }
}
