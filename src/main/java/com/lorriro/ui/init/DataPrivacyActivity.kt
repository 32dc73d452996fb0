package com.lorriro.ui.init

import api.LoginFailureMapper
import app.onboarding.DataPrivacyCallbacks
import com.allianz.wellness.R
import com.lorriro.analytics.enums.EventAction
import com.lorriro.analytics.enums.EventCategory
import com.lorriro.analytics.enums.EventLabel
import io.reactivex.internal.operators.completable.CompletableResumeNext

/**
 * The data privacy policy, shown after login (and after the terms) to a user who has not accepted
 * it yet.
 */
class DataPrivacyActivity : LegalAcceptanceActivity() {

    override val screenName: String
        get() = "DataPrivacyPolicy"

    override val titleRes: Int
        get() = R.string.data_privacy_title

    override fun setUpButtons() {
        binding.readDocument.setText(R.string.data_privacy_read)
        binding.readDocument.setOnClickListener {
            if (termsUrl.isNullOrEmpty()) {
                termsUrl = remoteConfig.baseUrl + remoteConfig.serverConfig.localConfig.model?.publicLegalDocuments?.dataPrivacyUrl
            }
            loadUrl(termsUrl)
        }
        binding.decline.setOnClickListener {
            setResult(RESULT_CANCELED)
            finish()
        }
        // Acceptance reloads the profile, which DataPrivacyCallbacks stores before
        // finishing; a refusal shows the server's message.
        binding.accept.setOnClickListener {
            trackEvent(EventCategory.ONBOARDING, EventAction.CLICK, EventLabel.PRIVACY)
            disposables.add(CompletableResumeNext(restClientLogin.source.get().acceptDataPrivacy(), LoginFailureMapper(restClientLogin, 0) as io.reactivex.functions.Function<Throwable, io.reactivex.CompletableSource>)
                .subscribeOn(ioScheduler)
                .observeOn(uiScheduler)
                .subscribe({ reloadProfile(DataPrivacyCallbacks(this, 1), DataPrivacyCallbacks(this, 2)) }, DataPrivacyCallbacks(this, 0)))
        }
    }

}
