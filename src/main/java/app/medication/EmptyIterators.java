/*
 * Hands out an iterator over a new empty list, so it yields no elements.
 */
package app.medication;

import java.util.ArrayList;
import java.util.Iterator;

public final class EmptyIterators {
    public static final Iterator<Object> empty() {
        return new ArrayList().iterator();
    }
}
