/*
 * JSON object node that keeps its members in a LinkedTreeMap; equality and hash code come from
 * those members.
 */
package app.gson;

import com.google.gson.internal.LinkedTreeMap;

public final class JsonObject extends JsonElement {
    public final LinkedTreeMap<String, JsonElement> members = new LinkedTreeMap();

    @Override
    public boolean equals(Object obj) {
        return obj == this || ((obj instanceof JsonObject) && ((JsonObject) obj).members.equals(members));
    }

    @Override
    public int hashCode() {
        return members.hashCode();
    }
}
