/*
 * A timeline entry type that adds nothing to DefaultTimelineEntry.
 */
package app.timeline3

import com.lorriro.rest.model.timeline.DefaultTimelineEntry

class EmptyTimelineEntry : DefaultTimelineEntry()
