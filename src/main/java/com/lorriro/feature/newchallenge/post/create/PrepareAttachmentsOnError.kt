/*
 * Maps a failure to ErrorAddingAttachment, keeping only its localized message, or fixed fallback
 * text when that is null.
 */
package com.lorriro.feature.newchallenge.post.create

import app.ui.listeners.CreatePostState
import app.ui.listeners.CreatePostViewModel

class PrepareAttachmentsOnError(
        private val viewModel: CreatePostViewModel
) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        val error = e.localizedMessage ?: "Error adding attachment"
        viewModel.state.value = CreatePostState.ErrorAddingAttachment(Throwable(error))
    }
}
