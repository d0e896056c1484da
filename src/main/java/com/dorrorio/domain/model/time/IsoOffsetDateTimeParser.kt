/*
 * Converts an ISO-8601 timestamp with offset into epoch milliseconds, throwing
 * DateTimeParseException for null or malformed input.
 */
package com.dorrorio.domain.model.time

import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException

object IsoOffsetDateTimeParser {
    fun parseEpochMillis(value: String?): Long {
        val raw = value
            ?: throw DateTimeParseException("Missing ISO offset timestamp", "", 0)
        // The offset is applied before conversion, so 1970-01-01T01:00:00+01:00 yields 0.
        return OffsetDateTime.parse(raw, DateTimeFormatter.ISO_OFFSET_DATE_TIME)
            .toInstant()
            .toEpochMilli()
    }
}
