/*
 * Shows the signed-in user's profile card and is the view that ProfilePresenter drives. The
 * presenter is built by hand in injectComponent, attached in onViewCreated and asked to load,
 * after which it calls back into the show methods and subscribes to the edit-profile clicks.
 * onDestroyView detaches it and drops the binding. Every show method reads the binding, so
 * presenter callbacks must arrive between onCreateView and onDestroyView.
 */
package app.focus

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.viewbinding.ViewBindings
import api.SchedulerProvider
import app.base3.BaseFragment
import com.allianz.wellness.databinding.CardviewProfileBinding as ProfileBinding
import app.di.AppComponent
import app.di.AppComponentImpl
import dagger.internal.DoubleCheck
import app.metrics.ImageUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import app.rx.extensions.ViewClicks
import app.ui.UiUtils
import com.allianz.wellness.R
import com.lorriro.feature.settings.LorriRoSettingsActivity
import com.lorriro.feature.settings.profile.details.ProfileDetailsActivity
import com.lorriro.rest.ResponseException
import com.lorriro.ui.views.user.AvatarView
import io.reactivex.Observable

class ProfileFragment2 : BaseFragment(), ProfilePresenter.ProfileView {

    private lateinit var profilePresenter: ProfilePresenter
    private var binding: ProfileBinding? = null
    override val screenName: String
        get() = ""

    override fun injectComponent(component: AppComponent) {
        // The component must be the AppComponentImpl, or this cast throws. Analytics are wrapped
        // so the instance is created on first use and then reused.
        val appComponentImpl = component as AppComponentImpl
        modelManager = appComponentImpl.infoStoreProvider.get()
        managerAnalytics = DoubleCheck.lazy(appComponentImpl.managerAnalyticsProvider)
        profilePresenter = ProfilePresenter(appComponentImpl.userServiceProvider.get(), SchedulerProvider.provideInstance(), AndroidSchedulers.mainThread(), appComponentImpl.sessionManager())
    }

    fun getProfilePresenter(): ProfilePresenter {
        return profilePresenter
    }

    override fun onCreateView(inflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
        val inflate = inflater.inflate(R.layout.cardview_profile, viewGroup, false)
        // These four lookups only make inflation fail at once with the missing view's resource
        // name. Their values are not kept, and the binding below is built from the same root.
        val myJourney = ViewBindings.findChildViewById<TextView>(inflate, R.id.myJourney) ?: throw NullPointerException("Missing required view with ID: ${inflate.resources.getResourceName(R.id.myJourney)}")
        val profileImage = ViewBindings.findChildViewById<AvatarView>(inflate, R.id.profileImage) ?: throw NullPointerException("Missing required view with ID: ${inflate.resources.getResourceName(R.id.profileImage)}")
        val userFullName = ViewBindings.findChildViewById<TextView>(inflate, R.id.userFullName) ?: throw NullPointerException("Missing required view with ID: ${inflate.resources.getResourceName(R.id.userFullName)}")
        val viewEditProfile = ViewBindings.findChildViewById<TextView>(inflate, R.id.viewEditProfile) ?: throw NullPointerException("Missing required view with ID: ${inflate.resources.getResourceName(R.id.viewEditProfile)}")
        binding = ProfileBinding.bind(inflate)
        return inflate
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching and clearing the binding belong together: the show methods use binding!!, so
        // the presenter must not call them once the binding is null.
        getProfilePresenter().detach()
        binding = null
    }

    override fun showError(responseException: ResponseException) {
        activity?.let {
            UiUtils.showErrorSnackbar(it, responseException)
        }
    }

    override fun showFullName(name: String) {
        binding!!.userFullName.text = name
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Attach comes first because loadProfile reaches the view only through its nullable
        // reference. Loading before attaching would show nothing and wire no edit-profile clicks.
        getProfilePresenter().attach(this)
        getProfilePresenter().loadProfile()
    }

    /**
     * The host must be a LorriRoSettingsActivity, or the cast throws. Starting from the activity
     * sends the result to it under request code 8765, not to this fragment.
     */
    override fun openProfileDetails() {
        (activity as LorriRoSettingsActivity).run {
            startActivityForResult(Intent(this, ProfileDetailsActivity::class.java), 8765)
        }
    }

    override fun showUnknownError() {
        activity?.let {
            // The localized unknown-error text is wrapped in an exception so the same snackbar
            // helper that showError uses can display it.
            UiUtils.showErrorSnackbar(it, Exception(getString(R.string.error_unknown)))
        }
    }

    override fun showJourney(journey: String) {
        binding!!.myJourney.text = journey
    }

    override fun showAvatar(userName: String, imageUrl: String) {
        ImageUtils.loadAvatar(activity, binding!!.profileImage, imageUrl, userName)
    }

    override fun editProfileClicks(): Observable<Any> {
        return ViewClicks.create(binding!!.viewEditProfile)
    }
}
