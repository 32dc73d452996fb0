package app.gson;

import com.google.gson.stream.JsonWriter;

import reader.JsonTokenReader;

/**
 * Converts values of T directly between a token reader and a JsonWriter, without building a tree.
 */
public abstract class TypeAdapter<T> {

    public abstract T read(JsonTokenReader in);

    public abstract void write(JsonWriter out, T value);
}
