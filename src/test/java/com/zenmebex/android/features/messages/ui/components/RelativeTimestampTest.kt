/*
 * Tests the day thresholds of relativeTimestamp. Each formatter prints only a fixed word, so the
 * output names the formatter that was chosen.
 */
package com.zenmebex.android.features.messages.ui.components

import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import org.junit.Assert.assertEquals
import org.junit.Test

class RelativeTimestampTest {
    @Test
    fun picksAShorterFormatTheCloserTheDayIsToToday() {
        val now = ZonedDateTime.now()
        fun label(daysAgo: Long) = relativeTimestamp(
            now.minusDays(daysAgo), DateTimeFormatter.ofPattern("'time'"), DateTimeFormatter.ofPattern("'weekday'"),
            DateTimeFormatter.ofPattern("'day month'"), DateTimeFormatter.ofPattern("'with year'"),
        )
        // 0 days gives the time, 1 to 6 the weekday, 7 to 30 day and month, and 31 or a future day
        // the year.
        assertEquals(
            listOf("time", "weekday", "weekday", "day month", "day month", "with year", "with year"),
            listOf(0L, 1, 6, 7, 30, 31, -1).map(::label),
        )
    }
}
