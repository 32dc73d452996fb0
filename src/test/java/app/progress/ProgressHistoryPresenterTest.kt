/*
 * Checks ProgressHistoryPresenter loading a widget's logged values from the replacement server
 * into a recording screen. The presenter runs on trampoline schedulers, so loadProgressHistory has
 * finished by the time it returns, and each Screen field then holds its final state. The tests
 * check the order of heading and entry rows, which data point each row carries, and that another
 * user's widget produces only an error.
 */
package app.progress

import android.app.Application
import app.auth.ReplacementServer
import app.auth.SignInParts
import androidx.recyclerview.widget.DiffUtil
import api.ProgressService
import com.lorriro.rest.ResponseException
import com.lorriro.rest.model.dashboard.LogData
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** A widget's logged values, a day heading before each day's entries, from the replacement server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProgressHistoryPresenterTest {
    private val context = RuntimeEnvironment.getApplication()
    @get:Rule
    val server = ReplacementServer()

    /**
     * Keeps every loading call in order, and only the last value given to each of the other
     * callbacks.
     */
    private class Screen : ProgressHistoryPresenter.ProgressHistoryView {
        val loading = ArrayList<Boolean>()
        var empty: Boolean? = null
        var rows: List<ProgressHistoryContainer>? = null
        var error: ResponseException? = null
        override fun showLoading(show: Boolean) { loading.add(show) }
        override fun showEmpty(show: Boolean) { empty = show }
        // Copied into a new list, so later changes to the presenter's list do not change what was
        // recorded.
        override fun showContainers(containers: ArrayList<ProgressHistoryContainer>, diffResult: DiffUtil.DiffResult?) { rows = ArrayList(containers) }
        override fun showError(exception: ResponseException) { error = exception }
        override fun showLogData(logData: LogData) {}
    }


    /**
     * Built from the given user's api and error mapper, so its requests go out as that user.
     */
    private fun presenter(user: SignInParts, screen: Screen) =
        ProgressHistoryPresenter(Schedulers.trampoline(), Schedulers.trampoline(), user.analytics, ProgressService(user.api, user.errorMapper))
            .also { it.attach(screen) }

    @Test
    fun aWidgetsHistoryShowsEachDaysEntriesUnderTheirDay() {
        val user = SignInParts(context).logIn("alex@example.com", "password123")
        val screen = Screen()
        // Widget 1 loads for alex; the second test shows that the same id gives an error for sam.
        presenter(user, screen).loadProgressHistory(screen, "1")

        // Loading is shown once and then hidden once.
        assertEquals(listOf(true, false), screen.loading)
        assertEquals(false, screen.empty)
        // Three step counts on three days, newest first, each under its day's heading.
        val rows = screen.rows!!
        assertEquals(6, rows.size)
        // Heading rows are the ones with a non-empty header text.
        assertEquals(listOf(true, false, true, false, true, false), rows.map { it.header.isNotEmpty() })
        // A heading row carries the same data point as the entry row under it.
        assertEquals(rows[1].progressHistoryDataPoints, rows[0].progressHistoryDataPoints)
        // The entry rows, in display order, have ids 1, 2 and 3.
        assertEquals(listOf("1", "2", "3"), rows.filter { it.header.isEmpty() }.map { it.progressHistoryDataPoints.id })
    }

    @Test
    fun anotherUsersWidgetIsAnErrorAndShowsNoRows() {
        val user = SignInParts(context).logIn("sam@example.com", "password123")
        val screen = Screen()
        presenter(user, screen).loadProgressHistory(screen, "1")

        assertNotNull(screen.error)
        // showContainers is never called after the error, so rows stays null.
        assertEquals(null, screen.rows)
    }
}
