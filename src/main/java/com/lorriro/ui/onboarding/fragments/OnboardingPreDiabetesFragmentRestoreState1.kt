package com.lorriro.ui.onboarding.fragments

import app.onboarding2.Hba1cValue
import kotlin.jvm.internal.FunctionReferenceImpl
import onboarding.OnboardingPreDiabetesFragment

/**
 * Same behaviour as the onViewCreated reference, used when state is restored.
 */
class OnboardingPreDiabetesFragmentRestoreState1(receiver: OnboardingPreDiabetesFragment) :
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
