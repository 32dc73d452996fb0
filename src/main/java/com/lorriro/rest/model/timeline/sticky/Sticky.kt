package com.lorriro.rest.model.timeline.sticky

/**
 * Sticky timeline response representing [results] array
 */
data class Sticky(val results: List<StickyTimelineElement>)
