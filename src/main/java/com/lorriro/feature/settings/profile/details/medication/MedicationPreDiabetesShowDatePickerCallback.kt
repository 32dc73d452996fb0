package com.lorriro.feature.settings.profile.details.medication

import app.medication.MedicationPreDiabetesFragment
import app.onboarding2.Hba1cValue

/**
 * Forwards the chosen Hba1cValue to the fragment's showHba1c.
 */
class MedicationPreDiabetesShowDatePickerCallback(private val receiver: MedicationPreDiabetesFragment) : (Hba1cValue) -> Unit {
    override fun invoke(p1: Hba1cValue) = receiver.showHba1c(p1)
}
