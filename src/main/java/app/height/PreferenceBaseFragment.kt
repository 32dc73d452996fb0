/*
 * Subclasses must fill managerAnalytics and lazyModelManager in injectDependencies. Both are
 * lateinit, and onAttach calls that method before any preference is built. Building preferences
 * runs the subclass's build step, then its optional binding step. getModelManager resolves the
 * InfoStore through dagger.Lazy only when first called.
 */
package app.height

import android.content.Context
import android.os.Bundle
import androidx.preference.PreferenceFragmentCompat
import app.di.AppComponent
import app.model.InfoStore
import com.lorriro.LorriroApp
import com.lorriro.analytics.ManagerAnalytics
import com.lorriro.analytics.enums.EventAction
import com.lorriro.analytics.enums.EventCategory
import com.lorriro.analytics.enums.EventLabel
import dagger.Lazy

/**
 * A settings list: its parts come from the app's component when it attaches, its preferences from
 * onCreatePreferences() (then bindPreferences()), and each resume counts as a page view of
 * screenName.
 */
abstract class PreferenceBaseFragment : PreferenceFragmentCompat() {

    lateinit var managerAnalytics: ManagerAnalytics

    lateinit var lazyModelManager: Lazy<InfoStore>

    protected abstract val screenName: String

    abstract fun injectDependencies(component: AppComponent)

    abstract fun onCreatePreferences()

    open fun bindPreferences() {
    }

    fun getModelManager(): InfoStore = lazyModelManager.get()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException unless the application is a LorriroApp.
        injectDependencies((requireActivity().application as LorriroApp).component)
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // savedInstanceState and rootKey are not passed on, so subclasses cannot see them.
        onCreatePreferences()
        bindPreferences()
    }

    override fun onResume() {
        super.onResume()
        // A blank name, empty or spaces only, logs nothing.
        if (screenName.isNotBlank()) {
            managerAnalytics.trackEvent(EventCategory.GLOBAL, EventAction.PAGEVIEW, screenName)
        }
    }

    fun trackEvent(category: EventCategory, action: EventAction, label: EventLabel) {
        managerAnalytics.trackEventLabel(category, action, label)
    }
}
