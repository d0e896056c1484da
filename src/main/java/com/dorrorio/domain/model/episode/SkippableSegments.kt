/*
 * Describes one skippable time range of an episode with an id, a type, a label, and start and end
 * offsets in seconds. It can be carried as JSON through kotlinx serialization or passed between
 * Android components as a Parcel, where writeToParcel and CREATOR must keep the same field order.
 */
package com.dorrorio.domain.model.episode

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class SkippableSegments(
    val id: Int,
    val type: String,
    val label: String,
    val startInSeconds: Long,
    val endInSeconds: Long
): Parcelable{
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // None of the fields is nullable, so they go out in constructor order with no presence
        // flags.
        parcel.writeInt(id)
        parcel.writeString(type)
        parcel.writeString(label)
        parcel.writeLong(startInSeconds)
        parcel.writeLong(endInSeconds)
    }

    override fun describeContents(): Int = 0
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SkippableSegments> {
            override fun createFromParcel(parcel: Parcel): SkippableSegments {
                // The values are read back by position in the order they were written; the !! on
                // each string throws if the parcel holds a null string there.
                return SkippableSegments(
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readLong(),
                    parcel.readLong()
                )
            }

            override fun newArray(size: Int): Array<SkippableSegments?> = arrayOfNulls(size)
        }
    }
}
