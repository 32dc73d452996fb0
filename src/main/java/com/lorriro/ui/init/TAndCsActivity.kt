package com.lorriro.ui.init

import app.onboarding.TAndCsClickListener
import com.allianz.wellness.R

/**
 * The terms and conditions, shown after login to a user who has not accepted them yet.
 */
class TAndCsActivity : LegalAcceptanceActivity() {

    override val screenName: String
        get() = "TermsAndConditions"

    override val titleRes: Int
        get() = R.string.terms_title

    override fun setUpButtons() {
        binding.readDocument.setText(R.string.terms_read)
        binding.readDocument.setOnClickListener(TAndCsClickListener(this, 0))
        binding.decline.setOnClickListener(TAndCsClickListener(this, 1))
        binding.accept.setOnClickListener(TAndCsClickListener(this, 2))
    }

}
