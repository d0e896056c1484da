/*
 * Records one full-span item's position, gap direction, unwanted-gap flag and per-span gaps, and
 * writes them to a Parcel in that order. toString gives a readable form of the same values.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class FullSpanItem implements Parcelable {
    public static final Parcelable.Creator<FullSpanItem> CREATOR = new ParcelCreators((byte) 18);
    public int gapDirection;
    public boolean hasUnwantedGapAfter;
    public int[] gapPerSpan;
    public int position;

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final String toString() {
        return "FullSpanItem{mPosition=" + this.position + ", mGapDir=" + this.gapDirection + ", mHasUnwantedGapAfter=" + this.hasUnwantedGapAfter + ", mGapPerSpan=" + Arrays.toString(this.gapPerSpan) + '}';
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.position);
        parcel.writeInt(this.gapDirection);
        parcel.writeInt(this.hasUnwantedGapAfter ? 1 : 0);
        int[] gaps = this.gapPerSpan;
        // A null or empty gap array is written as a single 0 length. Otherwise the length is
        // written first, followed by writeIntArray, which stores the length again before the
        // elements.
        if (gaps != null && gaps.length > 0) {
            parcel.writeInt(gaps.length);
            parcel.writeIntArray(this.gapPerSpan);
            return;
        }
        parcel.writeInt(0);
    }
}
