/*
 * Holds one page of relation results with a total count and a next-page link, and lets pages be
 * merged with plus.
 */
package com.lorriro.rest.model.relations

data class Relations(val count: Long = 0,
                     val next: String? = null,
                     val results: List<Result> = emptyList()) {

    // Appends the other page's results and takes over its next link.
    operator fun plus(relations: Relations?): Relations =
            if (relations == null) this else {
                val combinedResults = this.results + relations.results
                // The count becomes the merged list size rather than either page's count, so 3
                // results plus 2 gives count 5.
                Relations(
                        count = combinedResults.size.toLong(),
                        next = relations.next,
                        results = combinedResults
                )
            }
}
