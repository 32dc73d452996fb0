/*
 * Requests more leaderboard pages while scrolling: a visible first row asks the presenter for the
 * previous page, otherwise a visible last row asks for the next one, so with both ends visible
 * only the previous page is requested. The listener must be a LeaderboardView.ScrollListener
 * attached to a list with a LinearLayoutManager.
 */
package app.dispatch2

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorriro.feature.challenge.detail.leaderboard.LeaderboardView

/**
 * Infinite scroll listener
 */
abstract class InfiniteScrollListener : RecyclerView.OnScrollListener() {
	override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
		val layoutManager = if (recyclerView.layoutManager is LinearLayoutManager) {
			// linear layout manager
			recyclerView.layoutManager as LinearLayoutManager
		} else {
			// A missing layout manager fails on the non-null assertion instead.
			throw IllegalStateException("InfiniteScrollListener cannot be of type: "
					+ recyclerView.layoutManager!!::class)
		}

		val firstVisibleItemPosition: Int = layoutManager.findFirstVisibleItemPosition()
		val lastVisibleItemPosition: Int = layoutManager.findLastVisibleItemPosition()

		if (firstVisibleItemPosition == 0) {
			(this as LeaderboardView.ScrollListener).leaderboardView.presenter.loadPreviousPage()
		} else if (lastVisibleItemPosition == layoutManager.itemCount - 1) {
			(this as LeaderboardView.ScrollListener).leaderboardView.presenter.loadNextPage()
		}
	}
}
