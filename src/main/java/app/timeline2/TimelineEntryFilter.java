/*
 * Acts as an RxJava Function whose rule is chosen by kind. Kind 0 maps any non-null input to the
 * stored count. Kind 1 filters an iterable of timeline entries by category and caps the result at
 * count. Any other kind checks that an array holds exactly count true Booleans. Both fields are
 * final, so one instance always applies the same rule.
 */
package app.timeline2;

import com.lorriro.rest.model.timeline.Category;
import com.lorriro.rest.model.timeline.DefaultTimelineEntry;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

import io.reactivex.functions.Function;

public final class TimelineEntryFilter implements Function {
    /**
     * Selects the branch in apply: 0, 1, or any other value for the array check.
     */
    public final int kind;
    /**
     * Serves as the returned value for kind 0, the size cap for kind 1 and the required array
     * length otherwise.
     */
    public final int count;

    @Override
    public final Object apply(Object it) {
        switch (kind) {
            // Returns count regardless of the input, after the null check.
            case 0:
                int value = count;
                Intrinsics.checkNotNullParameter(it, "it");
                return Integer.valueOf(value);

            case 1:
                int limit = count;
                Iterable entries = (Iterable) it;
                Intrinsics.checkNotNullParameter(entries, "it");
                // Only entries whose category is CHANNEL or CHALLENGE_ROUND_END are kept, in input
                // order, and at most the first limit of them are returned.
                ArrayList matching = new ArrayList();
                for (Object element : entries) {
                    DefaultTimelineEntry defaultTimelineEntry = (DefaultTimelineEntry) element;
                    if (Intrinsics.areEqual(defaultTimelineEntry.getCategory(), Category.CHANNEL.getValue()) || Intrinsics.areEqual(defaultTimelineEntry.getCategory(), Category.CHALLENGE_ROUND_END.getValue())) {
                        matching.add(element);
                    }
                }
                // Kotlin's take rejects a negative limit; with limit 2 and three matches, only the
                // first two matches are returned.
                return CollectionsKt.take(matching, limit);

            default:
                // The result is true only for a non-null array whose length equals count and whose
                // elements are all true. For example, count 2 with {true, false} stops at index 1
                // and yields false, while count 0 with an empty array yields true.
                boolean allTrue = true;
                int expectedSize = count;
                if (it != null) {
                    // Input that is not an Object array throws ClassCastException here.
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

    /**
     * The parameter order is count then kind, the reverse of the field order.
     */
    public TimelineEntryFilter(int count, int kind) {
        this.kind = kind;
        if (kind != 1) {
            this.count = count;
        } else {
            this.count = count;
        }
    }
}
