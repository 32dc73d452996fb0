/*
 * Holds a constant, fixed-size list of three id strings.
 */
package app.metrics;

import java.util.Arrays;
import java.util.List;

public class ExcludedIds {
    public static final List<String> excludedIds = Arrays.asList(
            "id1",
            "id2",
            "id3"
    );
}
