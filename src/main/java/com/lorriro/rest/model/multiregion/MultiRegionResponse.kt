/*
 * Pairs a Region with an AccessToken in one response object.
 */
package com.lorriro.rest.model.multiregion

import com.lorriro.rest.model.auth.AccessToken

class MultiRegionResponse(
    val region: Region,
    val token: AccessToken
)
