/*
 * Checks CollectionArrays.toArray against collections whose size() may not match their contents.
 * claiming() wraps a fixed list and reports whatever size it is given. The result follows what the
 * iterator yields rather than the claimed size, except that a claimed size of 0 returns the shared
 * EMPTY array. The two-argument form reuses a target that is large enough, puts null just after
 * the last element, and returns a new array when the target is too small.
 */
package app.reflect2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

public class CollectionArraysTest {

    /** A collection whose size() may disagree with what its iterator yields. */
    private static AbstractCollection<Object> claiming(int size, Object... items) {
        List<Object> list = Arrays.asList(items);
        return new AbstractCollection<Object>() {
            @Override
            public Iterator<Object> iterator() {
                return list.iterator();
            }

            @Override
            public int size() {
                return size;
            }
        };
    }

    @Test
    public void theArrayHoldsWhatTheIteratorYieldsWhateverSizeSays() {
        // Claims 2 but yields 5, and the array still holds all five.
        assertArrayEquals(new Object[]{1, 2, 3, 4, 5}, CollectionArrays.toArray(claiming(2, 1, 2, 3, 4, 5)));
        // Claims 5 but yields 2, so the array is cut down to two.
        assertArrayEquals(new Object[]{1, 2}, CollectionArrays.toArray(claiming(5, 1, 2)));
        // A claimed size of 0 returns EMPTY even though the iterator has one element.
        assertSame(CollectionArrays.EMPTY, CollectionArrays.toArray(claiming(0, 1)));
    }

    @Test
    public void aLargeEnoughArrayIsReusedWithANullAfterTheLastElement() {
        String[] target = {"x", "x", "x", "x"};
        String[] result = CollectionArrays.toArray(claiming(2, "a", "b"), target);
        assertSame(target, result);
        // Only index 2 is set to null; index 3 keeps its "x".
        assertArrayEquals(new String[]{"a", "b", null, "x"}, result);

        // A one-slot target cannot hold three elements, so a new array of length 3 is returned.
        String[] grown = CollectionArrays.toArray(claiming(3, "a", "b", "c"), new String[1]);
        assertArrayEquals(new String[]{"a", "b", "c"}, grown);
        String[] empty = {"x"};
        CollectionArrays.toArray(claiming(0), empty);
        // Even an empty collection writes null into index 0 of the target.
        assertNull(empty[0]);
    }
}
