/*
 * JSON null node. All JsonNull instances are equal and share one hash code, so INSTANCE and any
 * newly built instance are interchangeable.
 */
package app.gson;

public final class JsonNull extends JsonElement {
    public static final JsonNull INSTANCE = new JsonNull();

    @Deprecated
    public JsonNull() {
    }

    @Override
    public boolean equals(Object obj) {
        return this == obj || (obj instanceof JsonNull);
    }

    @Override
    public int hashCode() {
        return JsonNull.class.hashCode();
    }
}
