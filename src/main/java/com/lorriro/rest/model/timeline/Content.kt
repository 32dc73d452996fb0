/*
 * Implementers check a content string and throw InvalidModelException when it fails.
 */
package com.lorriro.rest.model.timeline

import com.lorriro.rest.model.InvalidModelException

interface Content {

    @Throws(InvalidModelException::class)
    fun validate(content: String)
}
