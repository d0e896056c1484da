/*
 * Holds two strings and writes them to a Parcel as fields 1 and 2 inside an object header.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

public final class StringPair extends AbstractSafeParcelable {
    public static final Parcelable.Creator<StringPair> CREATOR = new SafeParcelCreators((byte) 10);
    public final String first;
    public final String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // The start position returned here must be passed to finishObjectHeader after the field
        // writes, so the two calls bracket every field.
        int start = DatabaseCallbacks.beginObjectHeader(out, 20293);
        DatabaseCallbacks.writeString(out, 1, this.first);
        DatabaseCallbacks.writeString(out, 2, this.second);
        DatabaseCallbacks.finishObjectHeader(out, start);
    }
}
