/*
 * Turns an AuthRequest into the nested MultiRegionRequest body by splitting client credentials
 * from user credentials.
 */
package com.lorriro.rest.model.auth

class MultiRegionRequestMapper {

    companion object {

        /**
         * Companion function, so callers use MultiRegionRequestMapper.map(request) without an
         * instance; username fills email, and policyholder email and grant type pass through
         * unchanged.
         */
        fun map(
            authRequest: AuthRequest
        ): MultiRegionRequest {
            return MultiRegionRequest(
                MultiRegionRequest.Client(
                    client_id = authRequest.clientId,
                    client_secret = authRequest.clientSecret,
                ), MultiRegionRequest.User(
                    email = authRequest.username,
                    password = authRequest.password,
                    policyHolderEmail = authRequest.policyHolderEmail,
                    grantType = authRequest.grantType
                )
            )
        }
    }
}
