package com.lorriro.ui.init

import android.os.Bundle
import api.SourceWithErrorMapper
import api.UserService
import app.base3.BaseActivity
import app.di.AppComponent
import app.di.AppComponentImpl
import app.model.SessionManager
import app.remoteconfig.RemoteConfigReader
import com.allianz.wellness.databinding.ActivityLegalAcceptanceBinding
import dagger.internal.DoubleCheck
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import com.lorriro.rest.model.me.UserProfile
import logging.Logger
import io.reactivex.schedulers.Schedulers

/**
 * A legal document that the signed-in user accepts before going on (the terms and conditions, the
 * data privacy policy): the document shows in the screen's web view, accepting sends the
 * acceptance to the server, reloads the profile and finishes with RESULT_OK, declining finishes
 * with RESULT_CANCELED.
 */
abstract class LegalAcceptanceActivity : BaseActivity() {

    lateinit var remoteConfig: RemoteConfigReader
    lateinit var restClientLogin: SourceWithErrorMapper
    lateinit var restClientUser: UserService
    lateinit var sessionManager: SessionManager
    lateinit var ioScheduler: Scheduler
    lateinit var uiScheduler: Scheduler
    lateinit var binding: ActivityLegalAcceptanceBinding

    val disposables = CompositeDisposable()

    /** The document's address, built from the server config on its first showing. */
    @JvmField
    var termsUrl: String? = null

    abstract val titleRes: Int

    /** Wires the screen's read, decline and accept controls. */
    abstract fun setUpButtons()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLegalAcceptanceBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.title.setText(titleRes)
        setUpButtons()
        // The document shows at once, as a tap on its link shows it.
        binding.readDocument.performClick()
    }

    override fun injectComponent(component: AppComponent) {
        component as AppComponentImpl
        modelManager = component.infoStoreProvider.get()
        loginManager = component.sessionManager()
        managerAnalytics = DoubleCheck.lazy(component.managerAnalyticsProvider)
        remoteConfig = component.remoteConfigReader()
        restClientLogin = SourceWithErrorMapper(DoubleCheck.lazy(component.authApiProvider), component.errorMapperImplProvider.get())
        restClientUser = component.userServiceProvider.get()
        sessionManager = component.sessionManager()
        ioScheduler = Schedulers.io()
        uiScheduler = AndroidSchedulers.mainThread()
    }

    /**
     * The acceptance is in (what app/di TaskRunnable kinds 18 and 20 did): the profile is
     * reloaded; [onProfile] stores it and finishes, [onError] shows the failure.
     */
    fun reloadProfile(onProfile: Consumer<in UserProfile>, onError: Consumer<in Throwable>) {
        Logger.debug("Successfully accepted $screenName")
        disposables.add(restClientUser.getUserProfile()
            .subscribeOn(ioScheduler)
            .observeOn(uiScheduler)
            .subscribe(onProfile, onError))
    }

    fun loadUrl(url: String?) {
        binding.webView.loadUrl(url ?: return)
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

    companion object {
        const val CLASS_INIT = 0
    }
}
