/*
 * Routes RxJava results into ChallengeViewModel's LiveData according to a request code fixed at
 * construction. One consumer is built per kind of request. Start codes only raise the loading
 * flag. Success codes cast the value and publish it. Error codes log the Throwable, clear loading
 * and publish an empty result. Every branch uses postValue, so accept may run on any thread.
 */
package challenge.list

import androidx.paging.PagedList as CommentsModel
import com.lorriro.rest.model.enterprise.challenge.Challenge

/**
 * The value must match the request code, or the cast throws ClassCastException. For example,
 * request 1 expects a PagedList of Challenge, request 4 a List of Challenge, and request 2 or any
 * code outside 0–4 a Throwable.
 */
class ChallengeResultConsumer constructor(val viewModel: ChallengeViewModel, val request: Int) : io.reactivex.functions.Consumer<Any> {
    override fun accept(value: Any) {
        when (request) {
            LOAD_CHALLENGES_PAGE -> {
                viewModel.loading.postValue(true)
            }

            LOAD_PAGE_SUCCESS -> {
                val model = value as CommentsModel<Challenge>
                timber.log.Timber.d("Successfully retrieved challenges")
                viewModel.loading.postValue(false)
                viewModel.challengeResult.postValue(model)
            }

            LOAD_PAGE_ERROR -> {
                val error = value as Throwable
                timber.log.Timber.e(error, "Error retrieving challenges")
                viewModel.loading.postValue(false)
                // A failed page load publishes null rather than an empty list, so observers can
                // tell it apart from an empty result.
                viewModel.challengeResult.postValue(null)
            }

            DELETE_CHALLENGE_CRITERIA -> {
                viewModel.loading.postValue(true)
            }

            DELETE_SUCCESS -> {
                val model = value as List<Challenge>
                timber.log.Timber.d("Successfully retrieved challenges")
                viewModel.loading.postValue(false)
                // Each challenge is copied with status set to "complete" before it is published;
                // the received list itself is not changed.
                viewModel.challengeList.postValue(model.map { it.copy(status = "complete") })
            }

            else -> {
                val error = value as Throwable
                timber.log.Timber.e(error, "Error retrieving challenges")
                viewModel.loading.postValue(false)
                // Errors in the list path publish an empty list, unlike the page path, which
                // publishes null.
                viewModel.challengeList.postValue(listOf())
            }
        }
    }

    companion object {
        private const val LOAD_CHALLENGES_PAGE = 0
        private const val LOAD_PAGE_SUCCESS = 1
        private const val LOAD_PAGE_ERROR = 2
        private const val DELETE_CHALLENGE_CRITERIA = 3
        private const val DELETE_SUCCESS = 4
    }
}
