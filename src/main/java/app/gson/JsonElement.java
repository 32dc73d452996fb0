/*
 * Base of the JSON tree types. Its toString renders the tree as JSON text by walking it with
 * Gson's streaming JsonWriter. Subclasses override getAsString where a string form exists; the
 * base version throws UnsupportedOperationException carrying the subclass's simple name.
 */
package app.gson;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Map;

public abstract class JsonElement {

    public JsonPrimitive getAsJsonPrimitive() {
        if (this instanceof JsonPrimitive) {
            return (JsonPrimitive) this;
        }
        throw new IllegalStateException("Not a JSON Primitive: " + this);
    }

    public String getAsString() {
        throw new UnsupportedOperationException(getClass().getSimpleName());
    }

    @Override
    public String toString() {
        try {
            // keeps the IOException handler below legal
            if (false) {
                throw (IOException) null;
            }
            StringWriter stringWriter = new StringWriter();
            JsonWriter jsonWriter = new JsonWriter(stringWriter);
            // Lenient mode lets the writer accept non-finite numbers such as NaN, which strict
            // mode rejects with an exception.
            jsonWriter.setLenient(true);
            write(jsonWriter, this);
            return stringWriter.toString();
        } catch (IOException e) {
            // A StringWriter does not throw IOException, so reaching this handler means an
            // internal error rather than an I/O failure.
            throw new AssertionError(e);
        }
    }

    /** Writes this tree the way Gson's own JSON_ELEMENT adapter writes Gson's tree. */
    private static void write(JsonWriter out, JsonElement element) throws IOException {
        if (element instanceof JsonPrimitive) {
            Object value = ((JsonPrimitive) element).value;
            if (value instanceof Number) {
                out.value((Number) value);
            } else if (value instanceof Boolean) {
                out.value((Boolean) value);
            } else {
                // Any value that is neither a Number nor a Boolean is cast to String, matching the
                // three kinds that JsonPrimitive's constructors allow.
                out.value((String) value);
            }
        } else if (element instanceof JsonArray) {
            out.beginArray();
            for (JsonElement item : (JsonArray) element) {
                write(out, item);
            }
            out.endArray();
        } else if (element instanceof JsonObject) {
            out.beginObject();
            for (Map.Entry<String, JsonElement> member : ((JsonObject) element).members.entrySet()) {
                out.name(member.getKey());
                write(out, member.getValue());
            }
            out.endObject();
        } else {
            // Any element that is not a primitive, array or object, such as JsonNull, is written
            // as null.
            out.nullValue();
        }
    }
}
