/*
 * Describes one icon result; largeUrl and smallUrl give its 120x120 and 60x60 addresses, or null
 * when it has no image.
 */
package com.lorriro.rest.model.icons

data class Result(
    val id: String? = null,
    val dataformat: String? = null,
    val metric: String? = null,
    val tracker: String? = null,
    val image: IconImage? = null
) {
  val largeUrl
    get() = image?.image120x120
  val smallUrl
    get() = image?.image60x60
}
