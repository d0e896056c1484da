/*
 * Holds one extracted video URL with an optional quality label and request headers. It serializes
 * through kotlinx.serialization and crosses Android Parcels through a hand-written Parcelable.
 * Creator reads the fields in the exact order that writeToParcel writes them, so both sides must
 * change together.
 */
package com.dorrorio.domain.model.stream

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable
import java.util.LinkedHashMap

@Serializable
data class ExtractedVideo(
    val quality: String? = null,
    val url: String = "",
    val headers: Map<String, String> = emptyMap()
) : Parcelable {

    /**
     * No file descriptors are written, so there are no content flags to report.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(quality)
        dest.writeString(url)

        // A count precedes the pairs; for example, two headers write 2, k1, v1, k2, v2.
        dest.writeInt(headers.size)
        for ((k, v) in headers) {
            dest.writeString(k)
            dest.writeString(v)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ExtractedVideo> = Creator()
    }

    class Creator : Parcelable.Creator<ExtractedVideo> {
        override fun createFromParcel(parcel: Parcel): ExtractedVideo {
            val quality = parcel.readString()
            // The url is always written, so a null read means the parcel layout is out of step,
            // and !! then throws.
            val url = parcel.readString()!!

            val size = parcel.readInt()
            // Entries are stored as read, without null substitution
            val headers = LinkedHashMap<String?, String?>(size)
            // Reads exactly the size pairs written after the count; LinkedHashMap keeps them in
            // their written order.
            repeat(size) {
                val k = parcel.readString()
                val v = parcel.readString()
                headers[k] = v
            }

            @Suppress("UNCHECKED_CAST")
            return ExtractedVideo(
                quality = quality,
                url = url,
                headers = headers as Map<String, String>
            )
        }

        override fun newArray(size: Int): Array<ExtractedVideo?> = arrayOfNulls(size)
    }
}
