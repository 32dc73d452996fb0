/*
 * Gson TypeToken subclass that carries the full generic type List<Image>.
 */
package ui

import com.lorriro.rest.model.Image
import com.google.gson.reflect.TypeToken as a_2

class ImageListType : a_2<List<Image>>()
