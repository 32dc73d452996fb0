/*
 * Two icon image addresses by size, each null when absent.
 */
package com.lorriro.rest.model.icons

import com.google.gson.annotations.SerializedName as b_2

data class IconImage(
    @b_2("60x60")
    val image60x60: String? = null,
    @b_2("120x120")
    val image120x120: String? = null
)
