/*
 * Describes one topic with a required id and label and an optional image list.
 */
package com.lorriro.rest.model.topics

import com.lorriro.rest.model.Image

data class Topic(val id: String,
                 val label: String,
                 val image: List<Image>?)
