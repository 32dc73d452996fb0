/*
 * Converts ZonedDateTime to and from a JSON string for Gson, using DateUtil.isoFormatter in both
 * directions. Deserializing first tries that formatter. If the text does not parse, it reads the
 * text as an ISO local date-time with no offset and places it in the device's default zone, so
 * values sent without a zone still load.
 */
package com.lorriro.rest.convertor

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import app.metrics.DateUtil
import java.lang.reflect.Type
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.DateTimeParseException

class ZonedDateTimeConverter : JsonSerializer<ZonedDateTime>, JsonDeserializer<ZonedDateTime?> {

    override fun serialize(
        src: ZonedDateTime,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement {

        val dateFormatAsString: String =
                DateUtil.isoFormatter.format(src)

        return JsonPrimitive(dateFormatAsString)
    }


    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): ZonedDateTime? {

        return if (json.asString?.isNotEmpty() == true) {
            // This inner return leaves deserialize directly with the try result, so the outer
            // if-expression only supplies the null for empty text.
            return try {
                ZonedDateTime.parse(json.asString, DateUtil.isoFormatter)
            } catch (exception: DateTimeParseException) {
                // Fall back to a local date-time without zone, taken as the system default zone
                val dateTimeFormatter: DateTimeFormatter =
                        DateTimeFormatter.ISO_LOCAL_DATE_TIME

                // If the text fits neither format, this parse throws a DateTimeParseException that
                // escapes deserialize.
                val formattedLocalDateTime: LocalDateTime =
                        LocalDateTime.parse(json.asString, dateTimeFormatter)
                // For example, text shaped yyyy-MM-ddTHH:mm:ss keeps that wall-clock time in
                // ZoneId.systemDefault(), so the resulting instant depends on the device's zone.
                ZonedDateTime.of(formattedLocalDateTime, ZoneId.systemDefault())

            }
        } else {
            null
        }
    }
}
