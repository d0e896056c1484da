/*
 * Holds what the TV player screen needs to start playback: titles, media and episode ids, the
 * server, a list of playable sources with a chosen index, and optional season, episode and artwork
 * data. It is packed into a Parcel so it can travel as an Intent extra. The private Parcel
 * constructor reads fields in exactly the order writeToParcel writes them, so both sides must
 * change together.
 */
package com.dorrorio.tv.player

import android.os.Parcel
import android.os.Parcelable

data class TvPlayerArgs(
    val title: String,
    val subtitle: String?,
    val mediaType: String,
    val mediaId: Int,
    val episodeId: Int,
    val serverName: String,
    val serverIndex: Int? = null,
    val sources: List<TvPlayerSource>,
    val selectedIndex: Int,
    val nextEpisodeId: Int?,
    val seasonId: Int? = null,
    val seasonNumber: Int? = null,
    val episodeNumber: Float? = null,
    val coverUrl: String? = null,
    val mediaBackdrop: String? = null,
) : Parcelable {

    /**
     * Falls back to the first source when selectedIndex is out of range, so index 3 with two
     * sources gives sources[0]; with an empty list first() throws NoSuchElementException.
     */
    val selectedSource: TvPlayerSource
        get() = sources.getOrNull(selectedIndex) ?: sources.first()

    /**
     * The !! on required strings makes a parcel with a different layout fail here instead of
     * yielding a partly read object.
     */
    private constructor(parcel: Parcel) : this(
        title = parcel.readString()!!,
        subtitle = parcel.readString(),
        mediaType = parcel.readString()!!,
        mediaId = parcel.readInt(),
        episodeId = parcel.readInt(),
        serverName = parcel.readString()!!,
        serverIndex = if (parcel.readInt() == 0) null else parcel.readInt(),
        sources = parcel.readInt().let { count ->
            ArrayList<TvPlayerSource>(count).apply {
                // Each source consumes its own fields from the shared parcel before the next one
                // starts, so count must match what was written.
                repeat(count) { add(TvPlayerSource.CREATOR.createFromParcel(parcel)) }
            }
        },
        selectedIndex = parcel.readInt(),
        nextEpisodeId = if (parcel.readInt() == 0) null else parcel.readInt(),
        seasonId = if (parcel.readInt() == 0) null else parcel.readInt(),
        seasonNumber = if (parcel.readInt() == 0) null else parcel.readInt(),
        episodeNumber = if (parcel.readInt() == 0) null else parcel.readFloat(),
        coverUrl = parcel.readString(),
        mediaBackdrop = parcel.readString(),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(subtitle)
        parcel.writeString(mediaType)
        parcel.writeInt(mediaId)
        parcel.writeInt(episodeId)
        parcel.writeString(serverName)
        // Presence flag then value: null writes just 0, while 5 writes 1 then 5, which the reader
        // checks before reading.
        if (serverIndex == null) parcel.writeInt(0) else parcel.writeInt(1).also { parcel.writeInt(serverIndex) }
        parcel.writeInt(sources.size)
        sources.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeInt(selectedIndex)
        if (nextEpisodeId == null) parcel.writeInt(0) else parcel.writeInt(1).also { parcel.writeInt(nextEpisodeId) }
        if (seasonId == null) parcel.writeInt(0) else parcel.writeInt(1).also { parcel.writeInt(seasonId) }
        if (seasonNumber == null) parcel.writeInt(0) else parcel.writeInt(1).also { parcel.writeInt(seasonNumber) }
        // The value is a Float, so it goes through writeFloat and must come back through
        // readFloat.
        if (episodeNumber == null) parcel.writeInt(0) else parcel.writeInt(1).also { parcel.writeFloat(episodeNumber) }
        parcel.writeString(coverUrl)
        parcel.writeString(mediaBackdrop)
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<TvPlayerArgs> {
        override fun createFromParcel(source: Parcel): TvPlayerArgs = TvPlayerArgs(source)
        override fun newArray(size: Int): Array<TvPlayerArgs?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TvPlayerArgs> = Creator()
    }

}
