/*
 * Base for medication screens hosted in MedicationActivity. onCreateView asks the subclass for its
 * content view through createContentView, then puts getTitle on the activity's action bar.
 * onViewCreated then calls bindViews, so subclasses can rely on views built in createContentView.
 * Dependencies such as hba1cPresenter are injected through AppComponentImpl.
 */
package app.medication

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base3.BaseFragment
import app.di.AppComponent
import app.di.AppComponentImpl
import app.onboarding2.Hba1cPresenter
import com.lorriro.feature.settings.profile.details.medication.MedicationActivity
import com.lorriro.rest.model.onboarding.OnboardingInfo
import javax.inject.Inject

abstract class MedicationBaseFragment : BaseFragment() {

    @Inject
    lateinit var hba1cPresenter: Hba1cPresenter

    /**
     * Casts the host activity, so this fails when the fragment is detached or hosted by any other
     * activity.
     */
    fun getOnboardingInfo(): OnboardingInfo {
        return (activity as MedicationActivity).onboardingInfo
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        val contentView = createContentView(inflater, container)

        val title = getTitle()
        val activity = this.activity as MedicationActivity

        // A null title leaves the action bar title as it was, and a missing action bar is skipped.
        title?.let {
            activity.supportActionBar?.title = title
        }

        return contentView
    }

    abstract fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View
    abstract fun getTitle(): String?

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        bindViews()
    }

    abstract fun bindViews()

    /**
     * Casts the component, so any AppComponent that is not an AppComponentImpl makes injection
     * fail.
     */
    override fun injectComponent(component: AppComponent) {
        (component as AppComponentImpl).inject(this)
    }
}
