/*
 * Describes one playable stream: an optional quality label, its URL and the HTTP headers to send
 * with it. It is written to a Parcel as quality, URL, header count and then alternating key and
 * value strings, and TvPlayerArgs nests these records inline in its own parcel.
 */
package com.dorrorio.tv.player

import android.os.Parcel
import android.os.Parcelable

data class TvPlayerSource(
    val quality: String?,
    val url: String,
    val headers: Map<String, String>,
) : Parcelable {

    private constructor(parcel: Parcel) : this(
        quality = parcel.readString(),
        url = parcel.readString()!!,
        headers = parcel.readInt().let { count ->
            LinkedHashMap<String?, String?>(count).apply {
                // Each pair is read key first, then value, mirroring writeToParcel; LinkedHashMap
                // keeps the written header order.
                repeat(count) { put(parcel.readString(), parcel.readString()) }
            } as Map<String, String>
        },
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(quality)
        parcel.writeString(url)
        parcel.writeInt(headers.size)
        headers.forEach { (key, value) ->
            parcel.writeString(key)
            parcel.writeString(value)
        }
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<TvPlayerSource> {
        override fun createFromParcel(source: Parcel): TvPlayerSource = TvPlayerSource(source)
        override fun newArray(size: Int): Array<TvPlayerSource?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TvPlayerSource> = Creator()
    }

}
