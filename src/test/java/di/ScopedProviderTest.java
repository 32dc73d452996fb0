/*
 * Wraps counting delegates in ScopedProvider. The first test expects one delegate call and the
 * same object from every get. The second uses a delegate that re-enters the provider once and
 * makes two objects, which must fail.
 */
package di;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.inject.Provider;

import org.junit.Test;

public class ScopedProviderTest {

    @Test
    public void theDelegateRunsOnceAndItsValueIsKept() {
        int[] calls = {0};
        ScopedProvider<Object> scoped = new ScopedProvider<>(() -> {
            calls[0]++;
            return new Object();
        });
        Object first = scoped.get();
        assertSame(first, scoped.get());
        assertEquals(1, calls[0]);
    }

    @Test(expected = IllegalStateException.class)
    public void aCycleThatYieldsTwoInstancesFails() {
        // An array lets the anonymous delegate reach the provider that is created around it
        // afterwards.
        @SuppressWarnings("unchecked")
        ScopedProvider<Object>[] scoped = new ScopedProvider[1];
        int[] calls = {0};
        scoped[0] = new ScopedProvider<>(new Provider<Object>() {
            @Override
            public Object get() {
                // Only the first call re-enters. The nested get returns one new object, and the
                // outer call then returns a second.
                if (calls[0]++ == 0) {
                    scoped[0].get();
                }
                return new Object();
            }
        });
        scoped[0].get();
    }
}
