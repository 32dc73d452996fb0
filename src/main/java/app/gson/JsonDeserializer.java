/*
 * Contract for turning a JSON tree element into a value of the target type.
 */
package app.gson;

import com.google.gson.JsonDeserializationContext;

import java.lang.reflect.Type;

public interface JsonDeserializer<T> {
    T deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context);
}
