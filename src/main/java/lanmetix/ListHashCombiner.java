/*
 * Combines a list's hash code with an offset and a multiplier.
 */
package lanmetix;

import java.util.List;

public final class ListHashCombiner {
    public static final int combine(List<? extends Object> list, int i, int i2) {
        // Example: hash 5, i 1, i2 31 gives (5 + 1) * 31 = 186. Large values wrap silently under
        // int overflow.
        return (list.hashCode() + i) * i2;
    }
}
