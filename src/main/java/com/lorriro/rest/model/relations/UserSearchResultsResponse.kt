/*
 * Wraps the list of users returned by a user search.
 */
package com.lorriro.rest.model.relations

import com.lorriro.rest.model.user.User

data class UserSearchResultsResponse(
        val results: List<User>
)
