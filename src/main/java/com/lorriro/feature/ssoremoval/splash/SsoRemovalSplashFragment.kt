/*
 * Shows a splash screen with the stored user's avatar and two choices, and routes each choice to
 * its own exit. The presenter is lateinit, so injectComponent must assign it before onViewCreated
 * attaches it, or that access throws. onViewCreated wires "Get started" to navigation towards the
 * login options. "Not now" and the toolbar close button both feed one subscription that records
 * the current time in preferences and then navigates up. Subscriptions are handed to the
 * presenter, and onDestroyView detaches it and drops the binding.
 */
package com.lorriro.feature.ssoremoval.splash

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import app.base3.BaseFragment
import com.allianz.wellness.R
import com.allianz.wellness.databinding.FragmentSsoRemovalSplashBinding
import com.jakewharton.rxbinding2.view.RxView
import com.lorriro.rest.model.me.UserProfile
import dagger.internal.DoubleCheck
import app.di.AppComponent
import app.di.AppComponentImpl
import app.di.AppModuleFactory as AppModuleProvider
import timber.log.Timber
import app.challenge3.ErrorLogger
import app.metrics.ImageUtils
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import app.finish.FinishPresenter
import org.threeten.bp.ZonedDateTime
import app.sso.SsoRemovalConverter

class SsoRemovalSplashFragment : BaseFragment(), FinishPresenter.FinishView {

    /**
     * Non-null only between onCreateView and onDestroyView; every binding!! in this class throws
     * if reached outside that window.
     */
    private var binding: FragmentSsoRemovalSplashBinding? = null
    private lateinit var presenter: FinishPresenter

    /**
     * Lets the toolbar's close listener push into the same stream as the "Not now" clicks, so both
     * reach skip() through one subscription.
     */
    private val skipSubject = PublishSubject.create<Any>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentSsoRemovalSplashBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with attach in onViewCreated; the binding is cleared so the fragment keeps no
        // reference to destroyed views.
        presenter.detach()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        presenter.attach(this)

        // With no stored profile the avatar step is skipped and the profile picture stays as the
        // layout defines it.
        val dynamicUser: UserProfile? = presenter.useCase.getStoredProfile()
        if (dynamicUser != null) {
            showAvatar(dynamicUser.largeAvatarUrl, dynamicUser.displayName)
        }

        // Errors on either click stream are only logged, and the screen stays as it is.
        presenter.addSubscription(
            getStartedClicks().subscribe({ onDataLoaded() }, { Timber.e(it) })
        )
        presenter.addSubscription(
            Observable.merge(notNowClicks(), skipSubject)
                .subscribe(
                    { skip() },
                    { Timber.e(it) }
                )
        )

        binding!!.toolbar.setNavigationIcon(R.drawable.ic_action_close)
        binding!!.toolbar.setNavigationOnClickListener { skipSubject.onNext(Any()) }
    }

    override val screenName: String
        get() = ""

    override fun injectComponent(component: AppComponent) {
        // Throws ClassCastException if the component is any other AppComponent implementation.
        val componentImpl = component as AppComponentImpl
        modelManager = componentImpl.infoStoreProvider.get()
        // Dagger's DoubleCheck.lazy resolves the provider at most once, on the first get.
        managerAnalytics = DoubleCheck.lazy(componentImpl.managerAnalyticsProvider)
        presenter = FinishPresenter(
            componentImpl.sessionManager(),
            SsoRemovalConverter(
                context = AppModuleProvider.provideContext(componentImpl.appModule)
            )
        )
    }

    override fun finish() {
        findNavController().navigateUp()
    }

    override fun onDataLoaded() {
        findNavController().navigate(R.id.action_SsoSplash_to_SsoLoginOptions, null, null)
    }

    /**
     * "Not now" and the close button (DispatchingConsumer kind 4 and DispatchingClickListener kind
     * 14, written back): the time is kept in the splash's storage, then the screen closes.
     */
    private fun skip() {
        presenter.navigation.preferences.edit()
            .putString("SsoRemovalPreferences", ZonedDateTime.now().toString()).apply()
        finish()
    }

    fun showAvatar(avatarUrl: String?, userDisplayName: String) {
        val absoluteUrl = ImageUtils.toAbsoluteUrl(avatarUrl)
        ImageUtils.loadAvatar(
            context,
            binding!!.profilePicture,
            absoluteUrl,
            userDisplayName
        )
    }

    /**
     * Builds the click stream from the current binding, so it must be called while the view
     * exists; both click methods follow this rule.
     */
    fun getStartedClicks(): Observable<Any> {
        return RxView.clicks(binding!!.getStarted)
    }

    fun notNowClicks(): Observable<Any> {
        return RxView.clicks(binding!!.notNow)
    }
}
