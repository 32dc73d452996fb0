/*
 * Exercises the discover tab and the screens it leads to against the stub server, with every test
 * starting from a signed-in main screen built by AppStart. The helpers follow one path: a
 * bottom-navigation switch, then rows found by their bound tag and clicked, then each started
 * intent taken from Robolectric's record and built into a real activity with next. Waits go
 * through runUntil, which idles the main looper until a condition holds or 10 s pass, so a
 * condition that never comes true costs the full 10 s before the assertion after it fails. lastRow
 * and claim force layout so that rows beyond the screen get view holders.
 */
package com.lorriro.ui.discover

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.assessment.HealthRiskResultAdapter
import com.allianz.wellness.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.lorriro.feature.main.MainActivity
import com.lorriro.rest.model.articles.Article
import com.lorriro.rest.model.topics.Topic
import com.lorriro.ui.assessments.AssessmentsActivity
import com.lorriro.ui.init.AppStart
import com.lorriro.ui.me.rewards.detail.RewardDetailActivity
import com.lorriro.ui.me.rewards.list.RewardListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import rewards.RewardsAdapter

/**
 * The discover area's jobs, from the signed-in start: a topic's articles, an article in a custom
 * tab, an assessment answered through its questions to its results, the rewards list and a claim.
 */
@RunWith(RobolectricTestRunner::class)
class DiscoverJobsTest : AppStart() {

    /**
     * Setting the item id switches tabs as a tap would; the nav host is returned so that callers
     * can check destinations.
     */
    private fun discoverTab(): Pair<MainActivity, NavHostFragment> {
        val main = startMainScreen()
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.menu_discover
        idle()
        return main to mainNavHost(main)
    }

    /** The row of [list] whose tag (the bound item) matches [match], clicked. */
    private fun clickRow(list: RecyclerView, match: (Any?) -> Boolean) {
        // Only rows currently laid out are children, so a match further down the list is never
        // found; after the wait, first throws if no row matched.
        runUntil { (0 until list.childCount).any { match(list.getChildAt(it).tag) } }
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { match(it.tag) }
        row.performClick()
    }

    /**
     * nextStartedActivity removes the intent from the record, so each started screen can be taken
     * only once; the class check runs before the activity is built and set up.
     */
    private fun <T : Activity> next(from: Activity, type: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    private fun openArticlesOf(topicId: String): Pair<MainActivity, NavHostFragment> {
        val (main, host) = discoverTab()
        clickRow(main.findViewById(R.id.topicsView)) { (it as? Topic)?.id == topicId }
        // Tapping a topic navigates inside the main nav host; the wait ends when the articles
        // destination is current.
        runUntil { host.navController.currentDestination!!.id == R.id.ArticlesByTopicFragment }
        idle()
        return main to host
    }

    @Test
    fun aTopicOpensItsArticles() {
        val (main, host) = openArticlesOf("sleep")
        assertEquals(R.id.ArticlesByTopicFragment, host.navController.currentDestination!!.id)
        val list = main.findViewById<RecyclerView>(R.id.recyclerView)
        runUntil { list.childCount > 0 && list.getChildAt(0).tag is Article }
        // Titles come from the bound tags of the laid-out rows, so the one-item expected list also
        // shows that no other article was laid out.
        val titles = (0 until list.childCount).map { (list.getChildAt(it).tag as Article).title }
        assertEquals(listOf("Five habits for better sleep"), titles)
    }

    @Test
    fun anArticleOpensInACustomTab() {
        val (main, _) = openArticlesOf("stress")
        clickRow(main.findViewById(R.id.recyclerView)) { (it as? Article)?.id == "2" }
        idle()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // The custom-tab intent targets the Chrome package and carries the session extra that
        // marks it as a custom tab, with the article's address plus the device-type query.
        assertEquals("com.android.chrome", intent.`package`)
        assertTrue(intent.hasExtra("android.support.customtabs.extra.SESSION"))
        assertEquals(server.url() + "articles/breathing/?device-type=android", intent.dataString)
    }

    /** The tab opened for an article (a contentId) opens it in a custom tab once, and not again when the screen is rebuilt (turned). */
    @Test
    fun anArticleTheTabIsOpenedForOpensOnce() {
        val (main, host) = discoverTab()
        // Navigates to the discover destination with contentId 2, as opening the tab for that
        // article does.
        host.navController.navigate(R.id.DiscoverFragment, android.os.Bundle().apply { putString("contentId", "2") })
        // peek leaves the intent queued, so the next line can read and consume it.
        runUntil { shadowOf(main).peekNextStartedActivity() != null }
        assertTrue(shadowOf(main).nextStartedActivity.dataString!!.startsWith(server.url() + "articles/breathing/"))
        main.recreate()
        // After the rebuild this wait is expected to run its full 10 s, since no second start
        // should come; the check below then finds nothing queued.
        runUntil { shadowOf(main).peekNextStartedActivity() != null }
        assertEquals(null, shadowOf(main).nextStartedActivity)
    }

    /** The assessment screen the main screen opens for [assessmentId] (as the plans tab's retake does). */
    private fun openAssessment(assessmentId: String): AssessmentsActivity {
        val (main, _) = discoverTab()
        // The main screen starts the assessment itself, so next finds its intent in the main
        // screen's record.
        main.startActivity(AssessmentsActivity.newIntent(main, assessmentId, true))
        val screen = next(main, AssessmentsActivity::class.java)
        runUntil { screen.findViewById<View?>(R.id.question_view) != null }
        idle()
        return screen
    }

    private fun answer(screen: FragmentActivity, label: String) {
        // Waits until the label shows in the pager, then clicks it; a missing label makes the !!
        // fail after the 10 s wait.
        runUntil { screen.findViewById<View>(R.id.viewPager).let { pager -> pagerShows(pager, label) } }
        val choice = findChoice(screen.findViewById(R.id.viewPager), label)!!
        choice.performClick()
        idle()
    }

    private fun pagerShows(root: View, label: String) = findChoice(root, label) != null

    /** The shown choice [label]: a radio button (single choice) or a check box (multiple choice). */
    private fun findChoice(root: View, label: String): android.widget.CompoundButton? {
        // CompoundButton covers both radio buttons and check boxes; isShown skips a button hidden
        // by its own visibility or an ancestor's.
        if (root is android.widget.CompoundButton && root.text == label && root.isShown) return root
        if (root is android.view.ViewGroup) {
            for (i in 0 until root.childCount) findChoice(root.getChildAt(i), label)?.let { return it }
        }
        return null
    }

    private fun nextArrow(screen: FragmentActivity) = screen.findViewById<View>(R.id.btn_pager_right)

    @Test
    fun anAssessmentIsAnsweredThroughItsQuestionsAndItsResultsShow() {
        val screen = openAssessment("hra")
        answer(screen, "No")
        nextArrow(screen).performClick()
        answer(screen, "Hardly")
        nextArrow(screen).performClick()
        idle()
        // The last question (worries, optional) takes several answers: two boxes checked, its arrow submits.
        answer(screen, "Sleep")
        answer(screen, "Stress")
        runUntil { screen.findViewById<TextView>(R.id.btn_pager_right_text).text == screen.getString(R.string.assessment_submit) }
        nextArrow(screen).performClick()
        // The results live in the assessment screen's own nav host, not the main screen's.
        val host = screen.supportFragmentManager.findFragmentById(R.id.nav_host_container) as NavHostFragment
        runUntil { host.navController.currentDestination!!.id == R.id.HealthRiskResultsFragment }
        val factors = screen.findViewById<RecyclerView>(R.id.riskFactors)
        runUntil { (factors.adapter?.itemCount ?: 0) > 0 }
        idle()
        // The answered risk questions, each with the answers given.
        val shown = (factors.adapter as HealthRiskResultAdapter).factors.map { it.title to it.answers }
        assertEquals(listOf("Do you smoke?" to listOf("No"), "How active are you?" to listOf("Hardly"),
            "What worries you?" to listOf("Sleep", "Stress")), shown)
        // shownTexts covers laid-out rows only, so this checks that the first factor and its
        // answer are actually bound.
        assertTrue(shownTexts(factors).containsAll(listOf("Do you smoke?", "No")))
        // Below the factors, the extra information: its title, opening its page in a custom tab.
        val extra = lastRow(factors)
        assertEquals("About the health check", extra.findViewById<TextView>(R.id.extraInformationView).text.toString())
        extra.performClick()
        idle()
        val page = shadowOf(screen).nextStartedActivity
        // The address is passed as the message, so a failure prints it.
        assertTrue(page.dataString, page.dataString!!.startsWith(server.url() + "help/health-check/"))
    }

    /** The last row of [list], scrolled to and laid out as a user scrolls to it. */
    private fun lastRow(list: RecyclerView): View {
        // An empty adapter gives position -1, and the !! below then fails; scrollToPosition only
        // requests the scroll, so the list is measured and laid out at its current size to bind
        // the row.
        val position = list.adapter!!.itemCount - 1
        list.scrollToPosition(position)
        list.measure(View.MeasureSpec.makeMeasureSpec(list.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(list.height, View.MeasureSpec.EXACTLY))
        list.layout(list.left, list.top, list.right, list.bottom)
        idle()
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Collects the text of every TextView in the tree, buttons and fields included, with no
     * visibility check, unlike findChoice.
     */
    private fun shownTexts(root: View): List<String> = when (root) {
        is TextView -> listOf(root.text.toString())
        is android.view.ViewGroup -> (0 until root.childCount).flatMap { shownTexts(root.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun aRequiredQuestionLeftUnansweredKeepsTheNextArrowOff() {
        val screen = openAssessment("hra")
        runUntil { pagerShows(screen.findViewById(R.id.viewPager), "No") }
        idle()
        // Before a required answer the arrow is INVISIBLE rather than GONE; answering Yes shows
        // it.
        assertEquals(View.INVISIBLE, nextArrow(screen).visibility)
        answer(screen, "Yes")
        assertEquals(View.VISIBLE, nextArrow(screen).visibility)
    }

    /**
     * [email], signed in, starts the app (the splash loads the reference data, the points' metadata
     * among it); the main screen opens the rewards list (as the home tab's rewards card does).
     */
    private fun openRewards(email: String): RewardListActivity {
        val main = startMainScreen(email)
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.menu_discover
        idle()
        // The list screen is started from the main screen directly, and the wait ends once its
        // adapter holds any item.
        main.startActivity(Intent(main, RewardListActivity::class.java))
        val list = next(main, RewardListActivity::class.java)
        runUntil { (list.findViewById<RecyclerView>(R.id.rewardsList).adapter?.itemCount ?: 0) > 0 }
        idle()
        return list
    }

    /**
     * Only items carrying a reward item count as rows; the result keeps a nullable type, so
     * callers read titles with ?.
     */
    private fun rewardRows(list: RewardListActivity) =
        (list.findViewById<RecyclerView>(R.id.rewardsList).adapter as RewardsAdapter).items.filter { it.rewardItem != null }.map { it.rewardItem }

    /** [email] asks to claim [rewardTitle] from the rewards list and confirms in the dialog. */
    private fun claim(list: RewardListActivity, rewardTitle: String): RewardDetailActivity {
        val rows = list.findViewById<RecyclerView>(R.id.rewardsList)
        // indexOfFirst gives -1 when no title matches, which makes the view holder lookup return
        // null and the !! fail.
        val position = (rows.adapter as RewardsAdapter).items.indexOfFirst { it.rewardItem?.title == rewardTitle }
        rows.scrollToPosition(position)
        rows.measure(View.MeasureSpec.makeMeasureSpec(rows.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(rows.height, View.MeasureSpec.EXACTLY))
        rows.layout(rows.left, rows.top, rows.right, rows.bottom)
        rows.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
        val detail = next(list, RewardDetailActivity::class.java)
        runUntil { detail.findViewById<View>(R.id.claimButton).isEnabled }
        detail.findViewById<View>(R.id.claimButton).performClick()
        idle()
        // single fails if the screen holds no dialog fragment or more than one.
        val dialog = detail.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
        (dialog.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The claim message is filled with the outcome, success or refusal, so both claim tests
        // wait on it.
        runUntil { detail.findViewById<TextView>(R.id.claimMessage).text.isNotEmpty() }
        return detail
    }

    @Test
    fun theRewardsListShowsTheServersRewardsAndARewardIsClaimed() {
        val list = openRewards("alex@example.com")
        // Alex starts with 1500 points; after the Cinema ticket claim the reload shows 300, a drop
        // of 1200.
        assertEquals("1500", list.findViewById<TextView>(R.id.pointsView).text.toString())
        // In stock, featured first, then by cost.
        assertEquals(listOf("Coffee voucher", "Cinema ticket", "Fitness tracker"), rewardRows(list).map { it?.title })

        val detail = claim(list, "Cinema ticket")
        // Its detail showed the reward's terms.
        assertEquals("Valid for three months.", detail.findViewById<TextView>(R.id.rewardTerms).text.toString())
        assertTrue(detail.findViewById<TextView>(R.id.claimMessage).text.contains("Cinema ticket"))
        // Back on the list, the claim's result reloads the balance.
        assertEquals(Activity.RESULT_OK, shadowOf(detail).resultCode)
        // Robolectric does not route results itself, so the detail's result is handed to the list
        // as its onActivityResult would receive it, with the detail's intent as the request.
        shadowOf(list).receiveResult(detail.intent, Activity.RESULT_OK, null)
        runUntil { list.findViewById<TextView>(R.id.pointsView).text.toString() == "300" }
        assertEquals("300", list.findViewById<TextView>(R.id.pointsView).text.toString())
    }

    @Test
    fun aRewardBeyondTheUsersPointsIsNotClaimed() {
        // Sam's balance is too low for the same reward, so the detail shows the refusal and sets
        // RESULT_CANCELED.
        val detail = claim(openRewards("sam@example.com"), "Cinema ticket")
        assertEquals("You don't have enough points for this reward.", detail.findViewById<TextView>(R.id.claimMessage).text.toString())
        assertEquals(Activity.RESULT_CANCELED, shadowOf(detail).resultCode)
    }
}
