package com.lorriro.feature.home

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.allianz.wellness.R
import com.lorriro.feature.challenge.detail.ChallengeActivity
import com.lorriro.feature.main.MainActivity
import com.lorriro.ui.init.AppStart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.TimelineServer

/**
 * The home tab as a signed-in user opens it: the main screen's first tab, its cards filled from
 * the replacement server's timeline and sticky cards.
 */
@RunWith(RobolectricTestRunner::class)
class HomeTabTest : AppStart() {

    /**
     * The carousel once its cards are in (the server's answer on the IO scheduler, then the main
     * thread), in place of the skeleton's ten rows that show while it loads.
     */
    private fun carousel(main: MainActivity, cards: Int): RecyclerView {
        runUntil {
            val adapter = main.findViewById<RecyclerView?>(R.id.carouselView)?.adapter
            adapter != null && adapter !is ui.shimmer.ShimmerAdapter && adapter.itemCount >= cards
        }
        return main.findViewById(R.id.carouselView)
    }

    private fun texts(view: View): List<String> =
        if (view is TextView) listOf(view.text.toString())
        else if (view is android.view.ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else emptyList()

    /**
     * Sam is greeted by name; Sam joined "Step into spring", whose first weekly round is over: its
     * card and the article's.
     */
    @Test
    fun aSignedInUserOpensOnHomeWithTheTimelinesArticleAndRoundEndCards() {
        val main = startMainScreen("sam@example.com")
        assertEquals(R.id.menu_timeline, mainNavHost(main).navController.currentDestination!!.id)
        val carousel = carousel(main, 2)
        idle()
        val cards = (0 until carousel.childCount).map { texts(carousel.getChildAt(it)).joinToString(" ") }
        assertTrue(cards.toString(), cards.any { "Five habits for better sleep" in it })
        assertTrue(cards.toString(), cards.any { "Step into spring" in it })
        val sticky = main.findViewById<View>(R.id.sticky_container)
        runUntil { sticky.findViewById<TextView>(R.id.titleView).text.isNotEmpty() }
        assertEquals("Get started", sticky.findViewById<TextView>(R.id.titleView).text.toString())
        val toolbar = main.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
        runUntil { toolbar.title?.isNotEmpty() == true }
        assertEquals("Hello, Sam", toolbar.title.toString())
    }

    /** An article card opens the article's page in a custom tab (the browser, with the device type). */
    @Test
    fun anArticleCardOpensItsPageInACustomTab() {
        val main = startMainScreen()
        val carousel = carousel(main, 1)
        idle()
        carousel.getChildAt(0).performClick()
        idle()
        val intent: Intent = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("com.android.chrome", intent.`package`)
        assertEquals(server.url() + "articles/better-sleep/?device-type=android", intent.dataString)
    }

    /** A round-end card opens its challenge's detail. */
    @Test
    fun aChallengeCardOpensTheChallenge() {
        val main = startMainScreen("sam@example.com")
        val carousel = carousel(main, 2)
        idle()
        val card = (0 until carousel.childCount).map { carousel.getChildAt(it) }
            .first { "Step into spring" in texts(it).joinToString(" ") }
        card.performClick()
        idle()
        val intent: Intent = shadowOf(main).nextStartedActivity
        assertEquals(ChallengeActivity::class.java.name, intent.component!!.className)
    }

    /**
     * The carousel keeps only the timeline's article and round-end entries: Alex's welcome, quiz,
     * insight and score entries stay on the full timeline.
     */
    @Test
    fun theCarouselShowsOnlyArticlesAndRoundEnds() {
        val main = startMainScreen()
        val carousel = carousel(main, 1)
        idle()
        assertEquals(1, carousel.adapter!!.itemCount)
    }

    /**
     * "See all" opens the full timeline; the quiz's "True" is the statement's right answer: the
     * answer dialog says so, with the explanation, and its "read more" opens the related article.
     */
    @Test
    fun theFullTimelineTakesAQuizAnswerAndShowsItsResult() {
        val main = startMainScreen()
        carousel(main, 1)
        main.findViewById<View>(R.id.headlineAction).performClick()
        idle()
        val host = mainNavHost(main)
        assertEquals(R.id.timelineFragment, host.navController.currentDestination!!.id)
        runUntil { main.findViewById<View?>(R.id.positiveButton) != null }
        val answer = main.findViewById<TextView>(R.id.positiveButton)
        assertEquals("True", answer.text.toString())
        answer.performClick()
        idle()
        assertEquals(R.id.quizAnswerDialog, host.navController.currentDestination!!.id)
        val dialog = host.childFragmentManager.fragments.filterIsInstance<com.lorriro.feature.home.timeline.QuizAnswerDialog>().single()
        assertEquals("That's right!", dialog.requireDialog().findViewById<TextView>(R.id.titleView).text.toString())
        assertEquals("Guidelines suggest at least 150 minutes of moderate activity a week.",
            dialog.requireDialog().findViewById<TextView>(R.id.descriptionView).text.toString())
        dialog.requireDialog().findViewById<View>(R.id.moreButton).performClick()
        idle()
        assertEquals(server.url() + "articles/active-week/?device-type=android", shadowOf(main).nextStartedActivity.dataString)
    }

    /**
     * The keep-moving card tells the weekly target; its ring opens the details, this week first;
     * back on home, its rows show their content again.
     */
    @Test
    fun theKeepMovingCardShowsTheWeeklyTargetAndOpensItsDetails() {
        val main = startMainScreen()
        // The user scrolls down to the third row.
        main.findViewById<RecyclerView>(R.id.homeView).scrollToPosition(2)
        runUntil { main.findViewById<TextView?>(R.id.subtitle)?.text?.isNotEmpty() == true }
        assertEquals("Your weekly target: 150 active minutes", main.findViewById<TextView>(R.id.subtitle).text.toString())
        main.findViewById<View>(R.id.weeklyProgress).performClick()
        idle()
        assertEquals(R.id.pelteRioDetailsFragment, mainNavHost(main).navController.currentDestination!!.id)
        runUntil { "This week" in texts(main.findViewById(R.id.pelteRioView)) }
        assertTrue(texts(main.findViewById(R.id.pelteRioView)).toString(), "This week" in texts(main.findViewById(R.id.pelteRioView)))
        main.onBackPressedDispatcher.onBackPressed()
        idle()
        runUntil { main.findViewById<TextView?>(R.id.subtitle) != null }
        assertEquals("Your weekly target: 150 active minutes", main.findViewById<TextView?>(R.id.subtitle)?.text.toString())
        main.findViewById<RecyclerView>(R.id.homeView).scrollToPosition(0)
        assertEquals(1, carousel(main, 1).childCount)
    }

    /**
     * Alex's "Get started" card: its first step names nothing to open, and the app says so; closed,
     * it makes way for the health check, whose button opens the assessment.
     */
    @Test
    fun theStickyCardOpensItsTargetOrIsDismissed() {
        val main = startMainScreen()
        val sticky = main.findViewById<View>(R.id.sticky_container)
        val title = { sticky.findViewById<TextView>(R.id.titleView).text.toString() }
        runUntil { title() == "Get started" }
        sticky.findViewById<View>(R.id.actionButton).performClick()
        idle()
        assertEquals(main.getString(R.string.empty_target_id), ShadowToast.getTextOfLatestToast())
        sticky.findViewById<View>(R.id.closeButton).performClick()
        runUntil { title() == "Take the health check" }
        assertEquals("Take the health check", title())
        sticky.findViewById<View>(R.id.actionButton).performClick()
        idle()
        val intent: Intent = shadowOf(main).nextStartedActivity
        assertEquals(com.lorriro.ui.assessments.AssessmentsActivity::class.java.name, intent.component!!.className)
        assertEquals("hra", intent.getStringExtra("assessmentId"))
    }

    /**
     * With two entries a page and six new insights, the full timeline pages back through three
     * pages of them; a pull brings in an entry that came since.
     */
    @Test
    fun theFullTimelinePagesBackAndRefreshesOnPull() {
        val former = TimelineServer.pageSize(server, 2)
        try {
            for (id in 91L..96L) TimelineServer.addInsight(server, id, (id - 90).toInt())
            val main = startMainScreen()
            runUntil { main.findViewById<View?>(R.id.headlineAction) != null }
            main.findViewById<View>(R.id.headlineAction).performClick()
            idle()
            val list = main.findViewById<RecyclerView>(R.id.timelineCardsView)
            val ids = { (list.adapter as? app.timeline3.TimelineAdapter)?.currentList.orEmpty().map { it.id } }
            runUntil { ids().size >= 6 }
            assertEquals((91L..96L).toList(), ids().take(6))
            TimelineServer.addInsight(server, 97, 0)
            pull(main.findViewById(R.id.refreshLayout))
            runUntil { ids().firstOrNull() == 97L }
            assertEquals(97L, ids().first())
        } finally {
            TimelineServer.pageSize(server, former)
            TimelineServer.removeAddedInsights(server)
        }
    }

    /** The avatar menu's trackers item opens the tracker list. */
    @Test
    fun theAvatarMenuOpensTheTrackers() {
        val main = startMainScreen()
        pickHomeMenuItem(main, R.id.menu_trackers)
        idle()
        assertEquals(com.lorriro.feature.tracker.list.TrackerListActivity::class.java.name,
            shadowOf(main).nextStartedActivity.component!!.className)
    }
}
