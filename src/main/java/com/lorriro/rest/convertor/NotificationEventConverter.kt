/*
 * Reads a JSON string into a NotificationEvent through NotificationEvent.fromString for Gson. It
 * only deserializes, and an empty string yields null without calling fromString.
 */
package com.lorriro.rest.convertor

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.lorriro.rest.model.notifications.NotificationEvent
import java.lang.reflect.Type

class NotificationEventConverter : JsonDeserializer<NotificationEvent?> {
    override fun deserialize(
        json: JsonElement,
        type: Type?,
        context: JsonDeserializationContext?
    ): NotificationEvent? {

        return if (json.asString?.isNotEmpty() == true) {
            NotificationEvent.fromString(json.asString)
        } else {
            null
        }
    }

}
