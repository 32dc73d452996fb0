/*
 * RxJava mapping function that filters an emitted Timeline and then parses its content, returning
 * the parsed Timeline. Both kinds run the same two steps, so kind does not change the result.
 */
package app.timeline3;

import com.lorriro.rest.model.timeline.Timeline;
import com.lorriro.rest.model.timeline.TimelineInfo;
import app.util.TimelineFilterKt;
import io.reactivex.functions.Function;

public final class TimelineParser implements Function {
        public final int kind;
        public final TimelinePagingSource host;

        public TimelineParser(TimelinePagingSource timelinePagingSource, int kind) {
            this.kind = kind;
            this.host = timelinePagingSource;
        }

        @Override
        public final Object apply(Object obj) {
            switch (this.kind) {
                case 0:
                    Timeline timeline = (Timeline) obj;
                    // Filtering runs first, so parseTimelineContent works on the Timeline that
                    // filterTimeline returns rather than the raw input.
                    Timeline parseTimelineContent = TimelineInfo.parseTimelineContent(TimelineFilterKt.filterTimeline(timeline));
                    return parseTimelineContent;
                default:
                    Timeline timeline2 = (Timeline) obj;
                    Timeline parseTimelineContent2 = TimelineInfo.parseTimelineContent(TimelineFilterKt.filterTimeline(timeline2));
                    return parseTimelineContent2;
            }
        }
    }
