/*
 * One page of leaderboard entries plus links to the neighbouring pages; nextPage and previousPage
 * read their numbers from those links on each access.
 */
package com.lorriro.rest.model.challenges

import android.net.UrlQuerySanitizer
import com.google.gson.annotations.SerializedName as b_2

data class LeaderBoards(
    @b_2("current_page")
    val currentPage: Int,
    val results: List<LeaderBoardEntry> = emptyList(),
    private val next: String? = null,
    private val previous: String? = null
) {
    val nextPage: Int?
        get() = next.getPageParamFromUrl()

    val previousPage: Int?
        get() = previous.getPageParamFromUrl()

    /**
     * Returns null for a null link; a page value that is not a number makes toInt throw
     * NumberFormatException.
     */
    private fun CharSequence?.getPageParamFromUrl(): Int? {
        if (this == null) return null

        val sanitizer = UrlQuerySanitizer(this.toString())
        // A link without a "page" parameter yields no page number
        return sanitizer.getValue("page")?.toInt()
    }
}
