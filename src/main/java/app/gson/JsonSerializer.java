package app.gson;

import java.lang.reflect.Type;

/**
 * Converts a value to a JSON tree. typeOfSrc is the type to serialize it as.
 */
public interface JsonSerializer<T> {
    JsonElement serialize(T src, Type typeOfSrc, SerializationContext context);
}
