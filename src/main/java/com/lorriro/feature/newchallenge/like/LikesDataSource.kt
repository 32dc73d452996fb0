/*
 * Feeds Paging with users for one post, keyed by page numbers held as strings. loadInitial always
 * asks the service for page "1". loadAfter asks for whatever key the previous load returned. Each
 * load runs on Dispatchers.IO in the given scope. A failed request is only logged, and its
 * callback is never called.
 */
package com.lorriro.feature.newchallenge.like

import androidx.paging.PageKeyedDataSource
import api.EnterpriseChallengeService
import com.lorriro.rest.model.enterprise.challenge.Paging
import com.lorriro.rest.model.enterprise.challenge.User
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import logging.Logger

class LikesDataSource(
        private val restClientEnterpriseChallenge: EnterpriseChallengeService,
        private val postId: String,
        private val scope: CoroutineScope
    ) : PageKeyedDataSource<String, User>() {

    /**
     * With page 3 and hasMore true this gives "4". With hasMore false it gives null, and Paging
     * stops calling loadAfter.
     */
    private fun nextPageKey(paging: Paging): String? =
        if (paging.hasMore) (paging.page + 1).toString() else null

    /**
     * Left empty, so the list only grows forward from page 1, whatever previous key loadInitial
     * reported.
     */
    override fun loadBefore(params: LoadParams<String>, callback: LoadCallback<String, User>) {
    }

    override fun loadAfter(params: LoadParams<String>, callback: LoadCallback<String, User>) {
        scope.launch(Dispatchers.IO) {
            try {
                // The page size is sent as text, taken from the size Paging requests.
                val likers = restClientEnterpriseChallenge.api.getPostLikes(postId, params.key, params.requestedLoadSize.toString()).await()
                callback.onResult(likers.items, nextPageKey(likers.paging))
            } catch (error: Exception) {
                Logger.logError(error)
            }
        }
    }

    override fun loadInitial(params: LoadInitialParams<String>, callback: LoadInitialCallback<String, User>) {
        scope.launch(Dispatchers.IO) {
            try {
                val likers = restClientEnterpriseChallenge.api.getPostLikes(postId, "1", params.requestedLoadSize.toString()).await()
                // The returned page number becomes the previous key, and nextPageKey decides
                // whether more pages follow.
                callback.onResult(likers.items, likers.paging.page.toString(), nextPageKey(likers.paging))
            } catch (error: Exception) {
                Logger.logError(error)
            }
        }
    }

    override fun invalidate() {
        super.invalidate()
        // Cancelling the scope stops loads still in flight, and a cancelled scope runs no further
        // launches.
        scope.cancel()
    }
}
