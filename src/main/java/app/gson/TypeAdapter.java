/*
 * Streaming contract for reading a T from a JsonReader and writing one to a JsonWriter.
 */
package app.gson;

import com.google.gson.stream.JsonWriter;

import com.google.gson.stream.JsonReader;

import java.io.IOException;

public abstract class TypeAdapter<T> {

    public abstract T read(JsonReader in) throws IOException;

    public abstract void write(JsonWriter out, T value) throws IOException;
}
