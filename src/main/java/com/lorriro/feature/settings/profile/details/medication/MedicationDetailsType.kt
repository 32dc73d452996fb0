/*
 * Lists the kinds of medication form. MedicationActivity uses each constant's name as an extra
 * key.
 */
package com.lorriro.feature.settings.profile.details.medication

enum class MedicationDetailsType {
    DIABETES_MANAGEMENT,
    DIABETES_PREVENTION,
    PREGNANCY,
    SMOKING,
    STRESS
}
