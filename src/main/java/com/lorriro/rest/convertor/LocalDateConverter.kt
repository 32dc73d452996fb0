/*
 * Converts LocalDate to and from a JSON string for Gson in ISO yyyy-MM-dd form, so serialize and
 * deserialize produce and accept the same text.
 */
package com.lorriro.rest.convertor

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter

class LocalDateConverter : JsonSerializer<LocalDate>, JsonDeserializer<LocalDate?> {

    override fun serialize(
        src: LocalDate,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement {
        val dateFormatAsString: String = src.format(DateTimeFormatter.ISO_LOCAL_DATE)
        return JsonPrimitive(dateFormatAsString)
    }

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): LocalDate? {
        // An empty string gives null instead of a parse error. Any other text that is not an ISO
        // local date makes LocalDate.parse throw.
        return if (json.asString?.isNotEmpty() == true) {
            LocalDate.parse(json.asString)
        } else {
            null
        }
    }

}
