package com.lorriro.ui.onboarding.fragments

import app.onboarding2.Hba1cValue
import kotlin.jvm.internal.FunctionReferenceImpl
import onboarding.OnboardingPreDiabetesFragment

/**
 * Bound reference to onDialogClick on the given fragment.
 */
class OnboardingPreDiabetesFragmentOnViewCreated1_1(receiver: OnboardingPreDiabetesFragment) :
    FunctionReferenceImpl(1, receiver, OnboardingPreDiabetesFragment::class.java, "onDialogClick", "onDialogClick(Lcom/lorriro/ui/onboarding/Hba1cValue;)V", 0),
    (Hba1cValue) -> Unit {

    override fun invoke(p0: Hba1cValue) {
        val fragment = this.receiver as OnboardingPreDiabetesFragment
        // Throws NullPointerException when hba1cFormatted is null; the text changes before
        // hba1cValue.
        fragment.hba1cFormatted!!.hba1cText.text = fragment.preferences.format(p0)
        fragment.hba1cValue = p0
    }
}
