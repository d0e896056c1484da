package app.core

import androidx.room.TypeConverter
import java.util.Date

/** Stores a Date as epoch milliseconds. */
class PointConverter {
    @TypeConverter
    fun fromTimestamp(value: Long?): Date? = value?.let { Date(it) }

    @TypeConverter
    fun dateToTimestamp(date: Date?): Long? = date?.time
}
