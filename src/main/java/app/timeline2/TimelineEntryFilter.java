package app.timeline2;

import com.lorriro.rest.model.timeline.Category;
import com.lorriro.rest.model.timeline.DefaultTimelineEntry;

import app.base.c_2;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt___CollectionsKt;

import mk.f_2;

/**
 * The kind fixed at construction picks one of three behaviours for the same count.
 */
public final class TimelineEntryFilter implements f_2 {
    public final int kind;
    public final int count;

    @Override
    public final Object a(Object it) {
        switch (kind) {
            // Returns count regardless of the input, after the c_2.g check.
            case 0:
                int value = count;
                c_2.g(it, "it");
                return Integer.valueOf(value);

            case 1:
                int limit = count;
                Iterable entries = (Iterable) it;
                c_2.g(entries, "it");
                // Only entries whose category is CHANNEL or CHALLENGE_ROUND_END are kept, in input
                // order, before being passed with the limit to b0.
                ArrayList matching = new ArrayList();
                for (Object element : entries) {
                    DefaultTimelineEntry defaultTimelineEntry = (DefaultTimelineEntry) element;
                    if (c_2.b(defaultTimelineEntry.getCategory(), Category.CHANNEL.getValue()) || c_2.b(defaultTimelineEntry.getCategory(), Category.CHALLENGE_ROUND_END.getValue())) {
                        matching.add(element);
                    }
                }
                return CollectionsKt___CollectionsKt.b0(matching, limit);

            // True only for a non-null array of exactly count elements that are all true, e.g.
            // count 2: [true, true] is true, [true] is false.
            default:
                boolean allTrue = true;
                int expectedSize = count;
                if (it != null) {
                    Object[] values = (Object[]) it;
                    int index = 0;
                    if (!(values.length == expectedSize)) {
                        allTrue = false;
                    } else {
                        int length = values.length;
                        while (true) {
                            if (index >= length) {
                                break;
                            } else if (!(Boolean) values[index]) {
                                allTrue = false;
                                break;
                            } else {
                                index++;
                            }
                        }
                    }
                } else {
                    allTrue = false;
                }
                return Boolean.valueOf(allTrue);
        }
    }

    public TimelineEntryFilter(int count, int kind) {
        this.kind = kind;
        // Both branches store count the same way.
        if (kind != 1) {
            this.count = count;
        } else {
            this.count = count;
        }
    }
}
