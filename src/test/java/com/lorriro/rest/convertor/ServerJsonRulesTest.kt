/*
 * Checks the app's shared Gson instance and Retrofit converter against the server's wire formats.
 * Zoned date-times with an offset written without a colon are read and written as instants. A
 * date-time with no offset takes the device's zone, and empty date strings read as null. Enum path
 * parameters are written by their serialized names. Dates and Walls are minimal shapes that serve
 * only as targets for these conversions.
 */
package com.lorriro.rest.convertor

import app.converter.JsonConverterFactory
import com.google.gson.annotations.SerializedName
import com.lorriro.rest.model.challenges.WallType
import json.JsonHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZoneOffset
import org.threeten.bp.ZonedDateTime
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Path

/** How the app reads the server's JSON and writes its requests. */
class ServerJsonRulesTest {

    private val gson = JsonHelper.getInstance()

    private class Dates(
        @SerializedName("start") val start: ZonedDateTime?,
        @SerializedName("day") val day: LocalDate?
    )

    private interface Walls {
        @GET("walls/{type}")
        fun wall(@Path("type") type: WallType): Call<Void>
    }

    @Test
    fun aDateTimeCarriesItsOffsetWrittenWithoutAColon() {
        val dates = gson.fromJson("""{"start":"2024-05-01T08:30:00+0200"}""", Dates::class.java)

        // 08:30 at +02:00 is 06:30 UTC; comparing instants ignores which zone object the parser
        // picked.
        assertEquals(ZonedDateTime.of(2024, 5, 1, 8, 30, 0, 0, ZoneOffset.ofHours(2)).toInstant(),
            dates.start!!.toInstant())
        // UTC is written as +0000, the same colonless form the reader accepts.
        assertEquals("""{"start":"2024-05-01T06:30:00+0000"}""",
            gson.toJson(Dates(ZonedDateTime.of(2024, 5, 1, 6, 30, 0, 0, ZoneOffset.UTC), null)))
    }

    @Test
    fun aDateTimeWithoutAZoneIsTakenInTheDevicesZone() {
        val dates = gson.fromJson("""{"start":"2024-05-01T08:30:00"}""", Dates::class.java)

        assertEquals(LocalDateTime.of(2024, 5, 1, 8, 30), dates.start!!.toLocalDateTime())
        // The zone comes from the JVM default, so only the local fields are fixed across machines.
        assertEquals(ZoneId.systemDefault(), dates.start.zone)
    }

    @Test
    fun emptyDateStringsReadAsNull() {
        val dates = gson.fromJson("""{"start":"","day":""}""", Dates::class.java)

        assertNull(dates.start)
        assertNull(dates.day)
    }

    @Test
    fun anEnumInAPathIsWrittenByItsSerializedName() {
        val retrofit = Retrofit.Builder()
            .baseUrl("http://localhost/")
            .addConverterFactory(JsonConverterFactory(gson))
            .build()

        // request() builds the request without sending it, so nothing needs to listen on
        // localhost.
        val url = retrofit.create(Walls::class.java).wall(WallType.TEAM).request().url

        // TEAM is expected to appear as challenge-team, not as the constant's own name.
        assertEquals("/walls/challenge-team", url.encodedPath)
    }
}
