package app.featureflag

import android.app.Application
import androidx.preference.PreferenceManager
import com.lorriro.labs.LabsFlag
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FlagsRegistryTest {
    private val context: Application = RuntimeEnvironment.getApplication()

    @After
    fun clear() = FlagsRegistry.listeners.clear()

    /** The app's own starts in earlier test classes (same sandbox) leave their providers in the static registry. */
    @Before
    fun clearLeftovers() = FlagsRegistry.listeners.clear()

    // As the main screen decides: the highest-ordered registered provider that knows the flag answers.
    private fun newChallenges(): Boolean {
        val feature = LabsFlag.NEW_CHALLENGES_FEATURE
        return FlagsRegistry.listeners.filter { it.isAvailable(feature) }.maxByOrNull { it.order }
                ?.isEnabled(feature) ?: feature.defaultValue
    }

    @Test
    fun theLabsToggleSwitchesBetweenTheOldAndNewChallengesScreens() {
        FlagsRegistry.listeners.add(SharedPreferencesFlagsProvider(context))
        assertFalse(newChallenges())

        // The labs screen's toggle writes the flag's key to the default preferences.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(LabsFlag.NEW_CHALLENGES_FEATURE.key, true).apply()
        assertTrue(newChallenges())
    }
}
