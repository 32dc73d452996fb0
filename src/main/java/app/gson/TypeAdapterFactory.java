package app.gson;

import types.TypeHandle;

/**
 * Builds a TypeAdapter for the requested type handle.
 */
public interface TypeAdapterFactory {
    <T> TypeAdapter<T> create(GsonProvider gsonProvider, TypeHandle<T> typeHandle);
}
