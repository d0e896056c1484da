package app.core

/** Counted units with the separate forms for one, two and many that Arabic needs. */
object PluralUtils {
    fun pluralize(count: Long, one: String, two: String, many: String): String = when (count) {
        1L -> one
        2L -> two
        else -> "$count $many"
    }
}
