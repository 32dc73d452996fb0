/*
 * Replaces the first element the comparator treats as equal to the new item, or appends the item
 * when none matches.
 */
package app.metrics;

import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class ListUtils {
    public static <T> void addOrReplace(List<T> list, T t, Comparator<T> comparator) {
        // Locks on the class, so only calls made through this method are serialized against each
        // other.
        synchronized (ListUtils.class) {
            if (list.isEmpty()) {
                list.add(t);
            } else {
                boolean replaced = true;
                int index = 0;
                Iterator it = list.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        replaced = false;
                        break;
                    } else if (comparator.compare(t, (T) it.next()) == 0) {
                        // Only the first match is replaced. With [a, b, b2] where both b and b2
                        // match, index 1 is set and b2 stays.
                        list.set(index, t);
                        break;
                    } else {
                        index++;
                    }
                }
                if (!replaced) {
                    list.add(t);
                }
            }
        }
    }
}
