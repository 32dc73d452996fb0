/*
 * Contract for turning a source value of T into a JSON tree element.
 */
package app.gson;

import com.google.gson.JsonSerializationContext;

import java.lang.reflect.Type;

public interface JsonSerializer<T> {
    JsonElement serialize(T src, Type typeOfSrc, JsonSerializationContext context);
}
