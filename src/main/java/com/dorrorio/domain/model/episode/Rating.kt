/*
 * Holds an optional user score, average score and count for an episode, and supports both kotlinx
 * serialization and hand-written Android parceling. Because any field may be null, writeToParcel
 * puts a presence flag before each value, and CREATOR reads the same flags back in the same order.
 */
package com.dorrorio.domain.model.episode

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class Rating(
    val user: Float? = null,
    val average: Float? = null,
    val count: Int? = null
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each nullable field is written as an int flag, 0 for null and 1 for present, with the
        // value only after a 1; for example, user = 4.5f writes 1 then 4.5, and a null user writes
        // just 0.
        if (user == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeFloat(user)
        }
        if (average == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeFloat(average)
        }
        if (count == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(count)
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Rating> {
            override fun createFromParcel(parcel: Parcel): Rating {
                // The arguments are evaluated in order, each reading its flag and then its value,
                // so they mirror writeToParcel exactly; reordering or adding a field on only one
                // side misaligns every later read.
                return Rating(
                    user = if (parcel.readInt() == 0) null else parcel.readFloat(),
                    average = if (parcel.readInt() == 0) null else parcel.readFloat(),
                    count = if (parcel.readInt() == 0) null else parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<Rating?> = arrayOfNulls(size)
        }
    }
}
