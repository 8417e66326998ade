/*
 * Formats elapsed times for display.
 */
package app.common.util.time

object CalendarUtils {

    /**
     * A duration in milliseconds as days, hours, minutes and seconds, e.g. 300000 gives "5m 0s".
     */
    fun durationToReadableString(millis: Long): String {
        val seconds = millis / 1000
        // Leading zero units are dropped and later ones are kept. 90061000 ms gives 1d 1h 1m 1s,
        // 86401000 gives 1d 0h 0m 1s, and anything under a second gives 0s.
        val parts = listOf(seconds / 86400 to "d", seconds % 86400 / 3600 to "h", seconds % 3600 / 60 to "m")
            .dropWhile { it.first == 0L }
        return (parts.map { "${it.first}${it.second}" } + "${seconds % 60}s").joinToString(" ")
    }

}
