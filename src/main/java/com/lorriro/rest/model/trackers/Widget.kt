/*
 * Widget value with defaults: unlinked, null format and name, id zero.
 */
package com.lorriro.rest.model.trackers

data class Widget(val isLinked:Boolean = false, val dataformat:String? = null, val id:Long = 0, val name:String? = null)
