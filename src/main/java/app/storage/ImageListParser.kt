package app.storage

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lorriro.rest.model.Image
import java.lang.reflect.Type

object ImageListParser {

    /** A widget without icons was stored as "null" (or NULL): it reads back as none. */
    @JvmStatic
    fun parseImages(value: String?): List<Image>? {
        // A TypeToken keeps the List<Image> element type, which generics would otherwise erase.
        val listOfImages: Type = object : TypeToken<List<Image>>() {}.type
        return Gson().fromJson(
            value, listOfImages
        )
    }
}
