/*
 * A JSON array node backed by a mutable list of child elements; equality and hash code come from
 * that list's contents.
 */
package app.gson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class JsonArray extends JsonElement implements Iterable<JsonElement> {
    public final List<JsonElement> elements = new ArrayList();

    @Override
    public String getAsString() {
        // Only a one-element array converts to a string, using that element's own conversion.
        // Empty or longer arrays, such as [1,2], throw IllegalStateException.
        if (elements.size() == 1) {
            return elements.get(0).getAsString();
        }
        throw new IllegalStateException();
    }

    @Override
    public boolean equals(Object obj) {
        return obj == this || ((obj instanceof JsonArray) && ((JsonArray) obj).elements.equals(elements));
    }

    @Override
    public int hashCode() {
        return elements.hashCode();
    }

    @Override
    public Iterator<JsonElement> iterator() {
        return elements.iterator();
    }
}
