package app.core

import android.content.Context
import java.text.NumberFormat
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

object DateFormatting {
    /** An ISO timestamp as a medium local date; text that does not parse shows as its date part. */
    fun formatDate(iso: String): String = runCatching {
        OffsetDateTime.parse(iso).atZoneSameInstant(ZoneId.systemDefault()).toLocalDate()
            .format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM))
    }.getOrElse { iso.substringBefore('T') }
}

/** A view count in short form for the device locale: 950, 1.2K, 3.4M. */
fun formatViewCount(context: Context, count: Int): String {
    val format = NumberFormat.getNumberInstance(context.resources.configuration.locales[0]).apply { maximumFractionDigits = 1 }
    return when {
        count >= 1_000_000 -> format.format(count / 1_000_000.0) + "M"
        count >= 1_000 -> format.format(count / 1_000.0) + "K"
        else -> format.format(count)
    }
}
