/*
 * Request body that sends an ordered list of strings under "ordering".
 */
package com.lorriro.rest.model.dashboard

import com.google.gson.annotations.SerializedName as b_2

data class SetOrder(
    @b_2("ordering") val list: List<String>
)
