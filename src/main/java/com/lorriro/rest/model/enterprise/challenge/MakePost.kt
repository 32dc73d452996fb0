/*
 * Post fields with no JSON name annotations; only content is nullable.
 */
package com.lorriro.rest.model.enterprise.challenge

data class MakePost(
    val content: String?,
    val visibility: String,
    val attachments: List<UploadedFile>
)
