/*
 * Builds one WallView page per wall type of a competition for a ViewPager, and titles each tab as
 * team posts or all posts. Pages are addressed by position through elementAt on the Set, so page
 * order follows the set's iteration order. instantiateItem wires each page's presenter and post
 * adapter and starts loading. destroyItem removes the view, and isViewFromObject can compare
 * directly because the page object is the view itself.
 */
package app.challenge.wall

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.PagerAdapter
import app.ui.divider.DividerItemDecoration
import androidx.core.content.ContextCompat
import com.allianz.wellness.R
import com.lorriro.feature.challenge.detail.teamwall.WallView
import com.lorriro.rest.model.challenges.Competition
import com.lorriro.rest.model.challenges.WallType

class WallPagerAdapter(
    private val context: Context,
    private val wallTypes: Set<WallType>,
    private val competition: Competition) : PagerAdapter() {

    override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
        container.removeView(view as View)
    }

    override fun getPageTitle(position: Int): CharSequence? =
            if (wallTypes.elementAt(position) == WallType.TEAM) context.getString(R.string.team_posts_title)
            else context.getString(R.string.all_posts_title)

    override fun getCount() = wallTypes.size

    override fun isViewFromObject(view: View, objectValue: Any) = view == objectValue

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val activity = context
        val launcher = CommentLauncher(activity)
        val wallView = WallView(context)
        launcher.let {
            val challengeId = competition.id
            // Requires the competition type to be non-null; otherwise the !! throws before the
            // page is built.
            competition.type!!
            val wallType = wallTypes.elementAt(position)
            wallView.apply {
                // The presenter is attached and given its id, wall type and launcher before
                // loadPosts, because loadPosts reads the lateinit id and wallType.
                presenter.attach(this)
                // Team walls use the team id when the competition has a team score with a team,
                // and fall back to the challenge id otherwise. Every other wall type uses the
                // challenge id.
                presenter.id = if (wallType == WallType.TEAM) competition.teamScore?.team?.id ?: challengeId else challengeId
                presenter.wallType = wallType
                presenter.commentLauncher = launcher
                // Team names are shown only on the global wall, and the adapter receives this flag
                // when it is created.
                showTeamName = wallType == WallType.GLOBAL
                showEmptyState(false)
                presenter.loadPosts(null)
                wallListAdapter = PostFeedAdapter(showTeamName)
                wallListAdapter.listener = postActionListener
                binding.recyclerView.layoutManager = LinearLayoutManager(context)
                binding.recyclerView.setHasFixedSize(true)
                // Requires the divider drawable to resolve; a null result throws.
                binding.recyclerView.addItemDecoration(DividerItemDecoration(ContextCompat.getDrawable(context, R.drawable.simple_divider_large)!!))
                binding.recyclerView.adapter = wallListAdapter
            }
        }
        container.addView(wallView)
        return wallView
    }

    fun getWallType(position: Int) = wallTypes.elementAt(position)
}
