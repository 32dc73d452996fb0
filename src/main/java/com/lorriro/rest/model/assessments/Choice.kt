/*
 * Holds one option of a question together with a mutable selection flag.
 */
package com.lorriro.rest.model.assessments

data class Choice(val value: String, val label: String, var isSelected: Boolean = false)
