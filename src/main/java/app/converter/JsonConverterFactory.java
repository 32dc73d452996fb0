package app.converter;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.StringWriter;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Objects;

import app.gson.GsonProvider;
import json.JsonAdapter;

import jsonreflect.TypeReference;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class JsonConverterFactory extends Converter.Factory {
   public final transient GsonProvider gson;

   public JsonConverterFactory(GsonProvider gson) {
      this.gson = gson;
   }

   @Override
   public Converter<?, String> stringConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
      // Retrofit uses this for parameters turned into strings, and each call builds a fresh
      // converter around the adapter.
      JsonAdapter adapter = this.gson.adapterFor(new TypeReference<>(type));
      return new JsonConverterFactory.JsonRequestBodyConverter<>(adapter, (ConverterOptions)null);
   }

   public static class JsonRequestBodyConverter<T> implements Converter {
      public final JsonAdapter<T> adapter;

      public JsonRequestBodyConverter(JsonAdapter adapter, ConverterOptions options) {
         this.adapter = adapter;
      }

      @Override
      public Object convert(Object value) {
         JsonAdapter<T> typedAdapter = this.adapter;
         Objects.requireNonNull(typedAdapter);
         StringWriter writer = new StringWriter();

         try {
            typedAdapter.write(new JsonWriter(writer), (T)value);
         } catch (IOException e) {
            // Writing to a StringWriter is not expected to throw, so an IOException is treated as
            // impossible.
            throw new AssertionError(e);
         }

         String json = writer.toString();
         String result = json;
         // One pair of surrounding quotes is stripped, so the string a b becomes a b rather than
         // "a b". Escapes inside stay, and numbers or objects pass through unchanged.
         if (json.startsWith("\"")) {
            if (json.endsWith("\"")) {
               result = json.substring(1, json.length() - 1);
            }
         }

         return result;
      }
   }
}
