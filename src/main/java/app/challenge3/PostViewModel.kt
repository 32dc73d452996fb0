package app.challenge3

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import challenge.posts.PostActionsUseCase
import io.reactivex.disposables.CompositeDisposable

class PostViewModel(private val postRepository: PostActionsUseCase) : ViewModel() {
    val disposables = CompositeDisposable()
    val postLiveData = MutableLiveData<ChallengeEvent>()
    /**
     * clear() disposes current subscriptions but leaves the composite able to take new ones.
     */
    override fun onCleared() {
        disposables.clear()
    }
}
