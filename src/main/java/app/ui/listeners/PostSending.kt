@file:JvmName("PostSending")
package app.ui.listeners

import android.webkit.MimeTypeMap
import api.EnterpriseChallengeService
import com.lorriro.rest.model.enterprise.challenge.MakePost
import com.lorriro.rest.model.enterprise.challenge.UploadedFile
import io.reactivex.Single
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

/** One picture's upload (ChallengeCallbacks kind 5); a failure comes as the server's error. */
fun upload(service: EnterpriseChallengeService, attachment: Attachment2): Single<UploadedFile> {
    val file = File(attachment.path)
    val type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension)?.toMediaTypeOrNull()
    return service.api.uploadFile(MultipartBody.Part.createFormData("file", file.name, file.asRequestBody(type)))
        .onErrorResumeNext { e: Throwable -> Single.error(service.errorMapper.mapError(e)) }
}

/**
 * The composer's post (DispatchingConsumer kind 2, which MakePostClickListener's kind 1 runs once
 * the pictures are uploaded): to the challenge (`params.challengeId`) or, for a reply, to the post
 * `params.postId`; its answer becomes the composer's state (PostResultConsumer 3/4).
 */
fun createPost(viewModel: CreatePostViewModel, content: String?, files: List<UploadedFile>) {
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
