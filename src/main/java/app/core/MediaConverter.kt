package app.core

import androidx.room.TypeConverter
import com.dorrorio.domain.model.media.MediaType

/** Stores a MediaType as its type string ("movie", "serie", ...). */
class MediaConverter {
    @TypeConverter
    fun fromMediaType(mediaType: MediaType): String = mediaType.type

    @TypeConverter
    fun toMediaType(value: String): MediaType = MediaType.fromString(value)
}
