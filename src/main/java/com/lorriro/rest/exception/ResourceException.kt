/*
 * Wraps a nullable cause and exposes the ResourceError it was given.
 */
package com.lorriro.rest.exception

import com.lorriro.rest.model.errors.ResourceError

class ResourceException(cause: Throwable?, val resourceError: ResourceError) : Throwable(cause)
