package com.lorriro.ui.discover

import android.content.Intent
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.allianz.wellness.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.lorriro.rest.model.articles.Article
import com.lorriro.rest.model.topics.Topic
import com.lorriro.ui.init.AppStart
import com.lorriro.ui.web.WebviewActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** An article on a device with no browser for custom tabs: it opens in the app's own web view. */
@RunWith(RobolectricTestRunner::class)
class ArticleWebViewTest : AppStart() {

    private fun clickRow(list: RecyclerView, match: (Any?) -> Boolean) {
        runUntil { (0 until list.childCount).any { match(list.getChildAt(it).tag) } }
        (0 until list.childCount).map { list.getChildAt(it) }.first { match(it.tag) }.performClick()
    }

    /** The instrumentation outlives the test in Robolectric's sandbox: later tests start any activity again. */
    @After
    fun startAnyActivityAgain() = shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false)

    @Test
    fun withNoCustomTabBrowserAnArticleOpensInTheAppsWebView() {
        // only the activities that are installed start: chrome isn't
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        val main = startMainScreen()
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.menu_discover
        idle()
        clickRow(main.findViewById(R.id.topicsView)) { (it as? Topic)?.id == "stress" }
        val host = main.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        runUntil { host.navController.currentDestination!!.id == R.id.ArticlesByTopicFragment }
        idle()
        clickRow(main.findViewById(R.id.recyclerView)) { (it as? Article)?.id == "2" }
        idle()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(WebviewActivity::class.java.name, intent.component!!.className)
        assertEquals(server.url() + "articles/breathing/?device-type=android", intent.getStringExtra("URL"))
    }

    /** Opened with no address, the web view closes instead of loading. */
    @Test
    fun withNoAddressTheWebViewCloses() {
        val app = RuntimeEnvironment.getApplication()
        val web = Robolectric.buildActivity(WebviewActivity::class.java, Intent(app, WebviewActivity::class.java)).setup().get()
        assertTrue(web.isFinishing)
    }
}
