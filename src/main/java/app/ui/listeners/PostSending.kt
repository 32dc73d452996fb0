@file:JvmName("PostSending")
package app.ui.listeners

import android.webkit.MimeTypeMap
import api.EnterpriseChallengeService
import com.lorriro.rest.model.enterprise.challenge.MakePost
import com.lorriro.rest.model.enterprise.challenge.UploadedFile
import io.reactivex.Observable
import io.reactivex.Single
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

/**
 * The composer's post step (the composer's click, MakePostClickListener's kind 1): each picked
 * picture is uploaded first (a failed upload ends it as ErrorAddingAttachment), then the post with
 * the uploaded files goes to the challenge (`params.challengeId`) or, for a reply, to the post
 * `params.postId`; its answer becomes the composer's state (PostResultConsumer 3/4). Blank text is
 * sent as no content, so a post may carry pictures alone.
 */
fun sendPost(viewModel: CreatePostViewModel, text: String) {
    viewModel.state.value = CreatePostState.Idle
    val repository = viewModel.postRepository
    val pictures = viewModel.attachments.filter { it != Attachment2.AddAttachmentButton }
    viewModel.disposables.add(Observable.fromIterable(pictures)
        .concatMapSingle { upload(repository.restClient, it) }
        .toList()
        .subscribeOn(repository.ioScheduler)
        .observeOn(repository.mainScheduler)
        .subscribe({ files -> createPost(viewModel, if (text.isBlank()) null else text, files) }, PostResultConsumer(viewModel, 0)))
}

/** One picture's upload (ChallengeCallbacks kind 5); a failure comes as the server's error. */
private fun upload(service: EnterpriseChallengeService, attachment: Attachment2): Single<UploadedFile> {
    val file = File(attachment.path)
    val type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension)?.toMediaTypeOrNull()
    return service.api.uploadFile(MultipartBody.Part.createFormData("file", file.name, file.asRequestBody(type)))
        .onErrorResumeNext { e: Throwable -> Single.error(service.errorMapper.mapError(e)) }
}

private fun createPost(viewModel: CreatePostViewModel, content: String?, files: List<UploadedFile>) {
    val repository = viewModel.postRepository
    val api = repository.restClient.api
    val params = viewModel.params
    val post = MakePost(content, viewModel.visibility.name.lowercase(), files)
    val request = params.postId?.let { api.createPostReply(it, post) } ?: api.createChallengePost(params.challengeId!!, post)
    viewModel.disposables.add(request
        .onErrorResumeNext { e: Throwable -> Single.error(repository.restClient.errorMapper.mapError(e)) }
        .subscribeOn(repository.ioScheduler)
        .observeOn(repository.mainScheduler)
        .subscribe(PostResultConsumer(viewModel, 3), PostResultConsumer(viewModel, 4)))
    // The pictures' files go as soon as the post is sent, whatever its answer (DispatchingConsumer kind 2).
    viewModel.deleteAttachmentFiles()
}
