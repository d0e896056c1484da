/*
 * Holds one episode's data for both kotlinx serialization and Android Parcel transport, with a
 * hand-written Parcelable implementation. writeToParcel emits each field in constructor order, and
 * Creator.createFromParcel reads the same sequence back and passes the values positionally to the
 * constructor, so the writer, the reader and the parameter list must stay aligned field for field.
 * Nullable values are preceded by an int presence flag (0 absent, 1 present), lists also carry a
 * size, and nested parcelables delegate to their own writers and creators. formattedEpisodeNumber
 * is derived only from episodeNumber.
 */
package com.dorrorio.domain.model.episode

import android.os.Parcel
import android.os.Parcelable
import com.dorrorio.domain.model.stream.VideoStream
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlinx.parcelize.parcelableCreator
import kotlinx.serialization.Serializable

/**
 * Many fields have defaults, so a serialized payload that omits those keys still decodes. Note
 * that episodeNumber, seasonId, voteAverage and voteCount are nullable yet default to 0 rather
 * than null.
 */
@Serializable
data class Episode(
    val id: Int = 0,
    val mediaId: Int? = null,
    val name: String? = null,
    val mediaName: String? = null,
    val episodeNumber: Float? = 0f,
    val seasonId: Int? = 0,
    val seasonNumber: Int? = null,
    val overview: String? = null,
    val filler: Boolean = false,
    val stillPath: String? = null,
    val stillPathTv: String? = null,
    val voteAverage: Float? = 0f,
    val voteCount: Float? = 0f,
    val views: Int? = null,
    val enableStream: Boolean = false,
    val enableDownload: Boolean = false,
    val isWatched: Boolean = false,
    val premium: Boolean = false,
    val isPremium: Boolean = false,
    val requiresPremium: Boolean = false,
    val isReported: Boolean? = false,
    val reportStatus: String? = null,
    val videos: List<VideoStream>? = null,
    val rating: Rating? = null,
    val skippableSegments: List<SkippableSegments>? = null,
    val navigation: EpisodeNavigation? = null,
    val airDate: String? = null,
    val runtimeMinutes: Int? = null,
    val availableEarly: Boolean = false,
    val availabilityState: EpisodeAvailabilityState = EpisodeAvailabilityState.RELEASED,
    val isPlayable: Boolean? = null,
    val descriptor: String? = null,
    val createdAt: String? = null
) : Parcelable {

    /**
     * Returns the episode number as a formatted string.
     *
     * - If the number has no decimal part (e.g. 1.0), it is shown without a decimal (e.g. "1").
     * - If the number has a decimal part (e.g. 1.5), it is rounded to one decimal place (e.g. "1.5").
     */
    val formattedEpisodeNumber: String
        get() = episodeNumber?.let { number ->
            DecimalFormat(
                "#.#",
                DecimalFormatSymbols(Locale.ENGLISH)
            ).format(number)
        } ?: ""

    /**
     * Field order here is the wire format. Creator reads ints, floats and strings in exactly this
     * sequence, so an added or reordered write without the matching read shifts every later value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        // Nullable numbers are written as a flag int followed by the payload. With mediaId = 42
        // the writer emits 1, 42, and with null it emits only 0. The reader consumes the payload
        // only after it sees a nonzero flag.
        if (mediaId == null) parcel.writeInt(0) else {
            parcel.writeInt(1); parcel.writeInt(
            mediaId
        )
        }
        parcel.writeString(name)
        parcel.writeString(mediaName)
        if (episodeNumber == null) parcel.writeInt(0) else {
            parcel.writeInt(1); parcel.writeFloat(
            episodeNumber
        )
        }
        if (seasonId == null) parcel.writeInt(0) else {
            parcel.writeInt(1); parcel.writeInt(
            seasonId
        )
        }
        if (seasonNumber == null) parcel.writeInt(0) else {
            parcel.writeInt(1); parcel.writeInt(
            seasonNumber
        )
        }
        parcel.writeString(overview)
        // A non-null Boolean takes a single int, 1 or 0, which is read back as readInt() != 0.
        parcel.writeInt(if (filler) 1 else 0)
        parcel.writeString(stillPath)
        parcel.writeString(stillPathTv)
        if (voteAverage == null) parcel.writeInt(0) else {
            parcel.writeInt(1); parcel.writeFloat(
            voteAverage
        )
        }
        if (voteCount == null) parcel.writeInt(0) else {
            parcel.writeInt(1); parcel.writeFloat(
            voteCount
        )
        }
        if (views == null) parcel.writeInt(0) else {
            parcel.writeInt(1); parcel.writeInt(
            views
        )
        }
        parcel.writeInt(if (enableStream) 1 else 0)
        parcel.writeInt(if (enableDownload) 1 else 0)
        parcel.writeInt(if (isWatched) 1 else 0)
        parcel.writeInt(if (premium) 1 else 0)
        parcel.writeInt(if (isPremium) 1 else 0)
        parcel.writeInt(if (requiresPremium) 1 else 0)
        // A nullable Boolean needs two ints to keep all three states. Null writes 0, false writes
        // 1, 0 and true writes 1, 1.
        if (isReported == null) parcel.writeInt(0) else {
            parcel.writeInt(1); parcel.writeInt(
            if (isReported) 1 else 0
        )
        }
        parcel.writeString(reportStatus)
        // A list is written as the flag, then the element count, then each element's own fields.
        // With two streams the sequence is 1, 2, stream one, stream two. No type tag is written,
        // so the reader must use VideoStream's creator directly.
        if (videos == null) parcel.writeInt(0) else {
            parcel.writeInt(1); parcel.writeInt(videos.size); videos.forEach {
            it.writeToParcel(
                parcel,
                flags
            )
        }
        }
        // Rating and navigation follow the same flag-then-payload rule and delegate the payload to
        // the nested object's writeToParcel.
        rating?.let { parcel.writeInt(1); it.writeToParcel(parcel, flags) } ?: parcel.writeInt(0)
        if (skippableSegments == null) parcel.writeInt(0) else {
            parcel.writeInt(1); parcel.writeInt(skippableSegments.size); skippableSegments.forEach {
            it.writeToParcel(
                parcel,
                flags
            )
        }
        }
        navigation?.let { parcel.writeInt(1); it.writeToParcel(parcel, flags) } ?: parcel.writeInt(0)
        parcel.writeString(airDate)
        if (runtimeMinutes == null) parcel.writeInt(0) else {
            parcel.writeInt(1); parcel.writeInt(
            runtimeMinutes
        )
        }
        parcel.writeInt(if (availableEarly) 1 else 0)
        // The enum travels as its constant name. The reader resolves it with valueOf, which throws
        // if the name matches no constant.
        parcel.writeString(availabilityState.name)
        if (isPlayable == null) parcel.writeInt(0) else {
            parcel.writeInt(1); parcel.writeInt(
            if (isPlayable) 1 else 0
        )
        }
        parcel.writeString(descriptor)
        parcel.writeString(createdAt)
    }

    /**
     * Returns 0 because the contents hold no file descriptors.
     */
    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Episode> = Creator()
    }

    class Creator : Parcelable.Creator<Episode> {
        /**
         * Constructor arguments are positional and evaluated left to right. Each conditional reads
         * its flag and then, only when the flag is nonzero, its payload, so each argument consumes
         * exactly the ints its matching write produced before the next argument starts.
         */
        override fun createFromParcel(parcel: Parcel): Episode {
            return Episode(
                parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readFloat(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readFloat(),
                if (parcel.readInt() == 0) null else parcel.readFloat(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt().let { count ->
                    ArrayList<VideoStream>(count).apply {
                        // The count read just before sizes the list and bounds the loop. A count
                        // of 0 yields an empty list rather than null, because null is signalled
                        // only by the preceding flag.
                        repeat(count) {
                            add(parcelableCreator<VideoStream>().createFromParcel(parcel))
                        }
                    }
                },
                if (parcel.readInt() == 0) null else Rating.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else parcel.readInt().let { count ->
                    ArrayList<SkippableSegments>(count).apply {
                        // Segments are read with SkippableSegments.CREATOR in the same
                        // count-bounded loop, matching the flag, size and items that the writer
                        // emitted.
                        repeat(count) {
                            add(SkippableSegments.CREATOR.createFromParcel(parcel))
                        }
                    }
                },
                if (parcel.readInt() == 0) null else parcelableCreator<EpisodeNavigation>().createFromParcel(parcel),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readInt() != 0,
                EpisodeAvailabilityState.valueOf(parcel.readString()!!),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString()
            )
        }

        /**
         * Returns an array of the requested size in which every slot is null.
         */
        override fun newArray(size: Int): Array<Episode?> {
            return arrayOfNulls(size)
        }
    }
}
