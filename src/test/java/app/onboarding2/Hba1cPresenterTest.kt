/*
 * Checks how Hba1cPresenter takes the HbA1c unit from remote config and applies it. Each test
 * writes a temporary copy of the stub data with the hba1c unit replaced and starts a
 * ReplacementServer on that copy. It then fetches config through a fresh SignInParts and builds
 * the presenter on it. The server is started by hand because its data differs per test, and
 * tearDown stops it only if one was started.
 */
package app.onboarding2

import android.app.Application
import app.remoteconfig.RemoteConfigReader
import app.auth.ReplacementServer
import app.auth.SignInParts
import com.lorriro.remoteconfig.Hba1cFormat
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * HbA1c values as the onboarding and progress screens show them, in the unit that the server
 * config names.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class Hba1cPresenterTest {
    private val context = RuntimeEnvironment.getApplication()
    private var server: ReplacementServer? = null

    @After
    fun tearDown() {
        server?.after()
    }

    /** A presenter on the server config whose hba1c unit is [unit]. */
    private fun presenterWithUnit(unit: String): Hba1cPresenter {
        val data = File.createTempFile("hba1c", ".json")
        // The replacement only happens if the data file holds that exact text, spacing included.
        // Otherwise the server keeps its default unit.
        data.writeText(File("stubs/server/data.json").readText()
            .replace("\"hba1c\": {\"measurement_unit\": \"percentage_percentage\"}", "\"hba1c\": {\"measurement_unit\": \"$unit\"}"))
        server = ReplacementServer(data.path).apply { before() }
        val parts = SignInParts(context)
        // The config has to be fetched before the presenter reads its format.
        parts.configManager.fetchConfig().blockingAwait()
        return Hba1cPresenter(RemoteConfigReader(parts.configManager), context)
    }

    @Test
    fun mmolValuesAreConvertedFromThePercentage() {
        val presenter = presenterWithUnit("mmol")

        assertEquals(Hba1cFormat.MMOL, presenter.format)
        assertEquals("48 mmol/mol", presenter.formatValue(Hba1cValue(6.5f)))
        // With false, the unit is left off and only the number remains.
        assertEquals("48", presenter.formatValueWithOptionalUnit(Hba1cValue(6.5f), false))
    }

    @Test
    fun anUnknownUnitFallsBackToThePercentage() {
        val presenter = presenterWithUnit("furlongs")

        assertEquals(Hba1cFormat.PERCENTAGE, presenter.format)
        assertEquals("6.5%", presenter.formatValue(Hba1cValue(6.5f)))
        // Zero is the picker's "no value", shown as unknown.
        assertEquals("Unknown", presenter.formatValue(Hba1cValue(0f)))
    }
}
