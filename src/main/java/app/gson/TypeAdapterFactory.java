/*
 * Contract for creating a TypeAdapter for a requested type, given a Gson instance.
 */
package app.gson;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public interface TypeAdapterFactory {
    <T> TypeAdapter<T> create(Gson gsonProvider, TypeToken<T> typeHandle);
}
