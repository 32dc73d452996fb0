/*
 * Checks IntRange equality, hash code and text for empty and non-empty ranges. Also checks how
 * IntProgressionIterator steps from its first to its last value, including at Integer.MAX_VALUE
 * and when empty.
 */
package ranges;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import java.util.NoSuchElementException;

import org.junit.Test;

public class IntRangeTest {

    @Test
    public void allEmptyRangesAreEqual() {
        // Both ranges are empty because first > last, and they count as equal despite different
        // bounds.
        assertEquals(new IntRange(5, 1), new IntRange(1, 0));
        // Any empty range hashes to -1, which keeps the hash in line with the equality above.
        assertEquals(-1, new IntRange(5, 1).hashCode());
        // Java reaches the Kotlin companion's EMPTY through its generated getter.
        assertEquals(IntRange.Companion.getEMPTY(), new IntRange(9, 2));
        assertNotEquals(new IntRange(1, 2), new IntRange(1, 3));
        // Text is first, "..", last.
        assertEquals("1..3", new IntRange(1, 3).toString());
    }

    @Test
    public void iterationStopsAtLastWithoutOverflowing() {
        // Step 3 from 1 gives 1, 4, 7; 7 is the last value, so the iterator ends exactly there.
        IntProgressionIterator up = new IntProgressionIterator(1, 7, 3);
        assertEquals(1, up.nextInt());
        assertEquals(4, up.nextInt());
        assertEquals(7, up.nextInt());
        assertFalse(up.hasNext());

        // Yields MAX_VALUE and then stops, instead of adding the step and wrapping to MIN_VALUE.
        IntProgressionIterator top = new IntProgressionIterator(Integer.MAX_VALUE - 1, Integer.MAX_VALUE, 1);
        assertEquals(Integer.MAX_VALUE - 1, top.nextInt());
        assertEquals(Integer.MAX_VALUE, top.nextInt());
        assertFalse(top.hasNext());

        // first > last with a positive step is empty from the start, and nextInt throws
        // NoSuchElementException.
        IntProgressionIterator empty = new IntProgressionIterator(5, 1, 1);
        assertFalse(empty.hasNext());
        try {
            empty.nextInt();
            fail("empty");
        } catch (NoSuchElementException expected) {
        }
    }
}
