package app.text

/**
 * The analytics page name of a data format's name: its words joined, each starting with a
 * capital ("sleep duration" and "sleep_duration" give "SleepDuration").
 */
fun String.splitTrackerPageName(): String =
    split(' ', '_', '-').filter { it.isNotEmpty() }.joinToString("") { it.replaceFirstChar(Char::uppercaseChar) }
