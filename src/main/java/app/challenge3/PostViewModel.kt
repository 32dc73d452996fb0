package app.challenge3

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import challenge.posts.PostActionsUseCase
import io.reactivex.disposables.CompositeDisposable

class PostViewModel(val postRepository: PostActionsUseCase) : ViewModel() {
    val disposables = CompositeDisposable()
    val postLiveData = MutableLiveData<ReportPostState>()
    /**
     * clear() disposes current subscriptions but leaves the composite able to take new ones.
     */
    override fun onCleared() {
        disposables.clear()
    }

    /**
     * Reports the post [postId] with the typed [description] as its reason ([header] is put before
     * it when there is one); nothing is sent for a blank reason. The state goes to Loading, then to
     * Success or Error. [userId] and [postType] name the post's author and kind for the screen.
     */
    @Suppress("UNUSED_PARAMETER")
    fun reportPost(header: String, description: String, postId: String, userId: String?, postType: String?) {
        val reason = if (header.isBlank()) description else "$header\n$description"
        if (reason.isBlank()) return
        disposables.add(postRepository.reportPost(postId, reason)
            .doOnSubscribe(PostResultConsumer(this, 0))
            .subscribe({ postLiveData.value = ReportPostState.Success }, PostResultConsumer(this, 1)))
    }
}
