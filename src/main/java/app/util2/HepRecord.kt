package app.util2

import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/** Turns a stored local date-time text back into an instant. */
object HepRecord {
    /** Parses text with formatter as a local date-time in the zone date. */
    @JvmStatic
    fun toT(text: String, formatter: DateTimeFormatter, date: ZoneId): Instant =
        LocalDateTime.parse(text, formatter).atZone(date).toInstant()
}
