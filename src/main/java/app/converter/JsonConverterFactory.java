/*
 * Retrofit converter factory that turns values into strings by serializing them with the Gson
 * TypeAdapter for their type. It then drops the quotes around a JSON string literal.
 * stringConverter looks the adapter up once, and each convert call writes one value to a fresh
 * StringWriter.
 */
package app.converter;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.StringWriter;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Objects;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class JsonConverterFactory extends Converter.Factory {
   public final transient Gson gson;

   public JsonConverterFactory(Gson gson) {
      this.gson = gson;
   }

   @Override
   public Converter<?, String> stringConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
      TypeAdapter adapter = this.gson.getAdapter(TypeToken.get(type));
      return new JsonConverterFactory.JsonRequestBodyConverter<>(adapter, (Gson)null);
   }

   public static class JsonRequestBodyConverter<T> implements Converter {
      public final TypeAdapter<T> adapter;

      public JsonRequestBodyConverter(TypeAdapter adapter, Gson options) {
         this.adapter = adapter;
      }

      @Override
      public Object convert(Object value) {
         TypeAdapter<T> typedAdapter = this.adapter;
         Objects.requireNonNull(typedAdapter);
         StringWriter writer = new StringWriter();

         try {
            typedAdapter.write(new JsonWriter(writer), (T)value);
         } catch (IOException e) {
            throw new AssertionError(e);
         }

         String json = writer.toString();
         String result = json;
         if (json.startsWith("\"")) {
            if (json.endsWith("\"")) {
               result = json.substring(1, json.length() - 1);
            }
         }

         return result;
      }
   }
}
