/*
 * Checks Comparisons.compareBy, which compares by each selector in turn until one differs and
 * orders nulls first. Also checks compareNullable, and that NaturalOrder and ReverseOrder each
 * return the other from reversed(). The selectors are Kotlin Function1 lambdas called from Java.
 */
package app.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import kotlin.jvm.functions.Function1;

import org.junit.Test;

public class ComparisonsTest {

    @Test
    public void theFirstSelectorThatDiffersDecidesAndNullsComeFirst() {
        Function1<String[], Comparable<?>> first = pair -> pair[0];
        Function1<String[], Comparable<?>> second = pair -> pair[1];
        Comparator<String[]> comparator = Comparisons.compareBy(first, second);
        List<String[]> pairs = new ArrayList<>(Arrays.asList(
                new String[]{"b", "1"}, new String[]{"a", "2"}, new String[]{"a", null}, new String[]{null, "9"}));
        // Sorted order: {null,"9"} first because of its null first key; then {"a",null} before
        // {"a","2"} because the second key decides and null comes first; then {"b","1"}.
        pairs.sort(comparator);
        assertEquals(null, pairs.get(0)[0]);
        assertEquals(null, pairs.get(1)[1]);
        assertEquals("2", pairs.get(2)[1]);
        assertEquals("b", pairs.get(3)[0]);
        // Equal pairs give 0 only after every selector has compared equal.
        assertEquals(0, comparator.compare(new String[]{"a", "1"}, new String[]{"a", "1"}));
        // A null compares below any value, so null against 3 is negative.
        assertTrue(Comparisons.compareNullable(null, 3) < 0);
    }

    @Test(expected = IllegalArgumentException.class)
    public void atLeastOneSelectorIsNeeded() {
        // Without any selector there is nothing to compare by, and the call is refused.
        Comparisons.compareBy();
    }

    @Test
    public void naturalAndReverseOrderAreEachOthersReversal() {
        @SuppressWarnings({"unchecked", "rawtypes"})
        Comparator<Object> reverse = (Comparator) ReverseOrder.INSTANCE;
        assertTrue(reverse.compare(1, 2) > 0);
        assertEquals(NaturalOrder.INSTANCE, ReverseOrder.INSTANCE.reversed());
        assertEquals(ReverseOrder.INSTANCE, NaturalOrder.INSTANCE.reversed());
    }
}
