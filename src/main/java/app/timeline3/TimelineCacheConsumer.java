/*
 * Stores each item emitted by a timeline stream in the owning TimelineRepository's memory cache,
 * under a fixed key chosen by kind.
 */
package app.timeline3;

import androidx.paging.PagedList;
import java.util.List;
import io.reactivex.functions.Consumer;

/**
 * Kind 0 stores a List under "carousel_cache". Any other kind stores a PagedList under
 * "timeline_cache".
 */
public final class TimelineCacheConsumer implements Consumer {
        public final int kind;
        public final TimelineRepository host;

        public TimelineCacheConsumer(TimelineRepository timelineRepository, int kind) {
            this.kind = kind;
            this.host = timelineRepository;
        }

        @Override
        public final void accept(Object obj) {
            switch (this.kind) {
                case 0:
                    TimelineRepository timelineRepository = this.host;
                    List list = (List) obj;
                    // The item is cast to a raw List, so its element type is not checked here.
                    timelineRepository.memoryCache.put("carousel_cache", list);
                    return;
                default:
                    TimelineRepository timelineRepository2 = this.host;
                    // An item that is not a PagedList throws ClassCastException here, before
                    // anything is cached.
                    PagedList commentsModel = (PagedList) obj;
                    timelineRepository2.memoryCache.put("timeline_cache", commentsModel);
                    return;
            }
        }
    }
