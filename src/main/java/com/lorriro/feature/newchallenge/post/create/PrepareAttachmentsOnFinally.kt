/*
 * Sets contentEmpty back to false, undoing the flag prepareAttachmentsLaunch sets at start.
 */
package com.lorriro.feature.newchallenge.post.create

import app.ui.listeners.CreatePostViewModel

class PrepareAttachmentsOnFinally(
        private val viewModel: CreatePostViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.contentEmpty.value = false
    }
}
