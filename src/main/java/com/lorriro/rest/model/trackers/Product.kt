/*
 * Names a product and flags whether it is used, which defaults to false.
 */
package com.lorriro.rest.model.trackers

data class Product(
        val name: String? = null,
        val isUsed: Boolean = false
)
