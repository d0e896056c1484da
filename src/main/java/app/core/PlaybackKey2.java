/*
 * A parcelable value made of a UUID, a title, a locale string and a byte payload. writeToParcel
 * writes the UUID's two halves, then title, locale and payload, and the Parcel constructor reads
 * them back in that same order. Equality compares all four fields, using content equality for the
 * payload. The hash is computed lazily and cached.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.Objects;
import java.util.UUID;

public final class PlaybackKey2 implements Parcelable {
    public static final Parcelable.Creator<PlaybackKey2> CREATOR = new TypedCreator((byte) 6);
    public int hashCache;

    public final UUID uuid;

    public final String title;

    public final String locale;

    public final byte[] payload;

    public PlaybackKey2(Parcel parcel) {
        // Java evaluates arguments left to right, so the first readLong is the most significant
        // half, matching the order in writeToParcel.
        this.uuid = new UUID(parcel.readLong(), parcel.readLong());
        this.title = parcel.readString();
        String readString = parcel.readString();
        String str = CommonConstants.TAG;
        // Only the other constructor normalizes the locale; a value read from a parcel is kept
        // exactly as written.
        this.locale = readString;
        this.payload = parcel.createByteArray();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof PlaybackKey2)) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        PlaybackKey2 playbackKey2 = (PlaybackKey2) obj;
        return Objects.equals(this.title, playbackKey2.title) && Objects.equals(this.locale, playbackKey2.locale) && Objects.equals(this.uuid, playbackKey2.uuid) && Arrays.equals(this.payload, playbackKey2.payload);
    }

    @Override
    public final int hashCode() {
        int hashCode = this.hashCache;
        // A zero cache value means the hash has not been computed yet. A key whose real hash is
        // zero is therefore recomputed on every call.
        if (hashCode == 0) {
            int hashCode2 = this.uuid.hashCode();
            String str = this.title;
            int f = HashUtils.addHash(((str == null ? 0 : str.hashCode()) + (hashCode2 * 31)) * 31, this.locale, 31);
            byte[] bArr = this.payload;
            hashCode = f + (bArr != null ? Arrays.hashCode(bArr) : 0);
            this.hashCache = hashCode;
        }
        return hashCode;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        UUID uuid = this.uuid;
        parcel.writeLong(uuid.getMostSignificantBits());
        parcel.writeLong(uuid.getLeastSignificantBits());
        parcel.writeString(this.title);
        parcel.writeString(this.locale);
        parcel.writeByteArray(this.payload);
    }

    public PlaybackKey2(UUID uuid, String str, String str2, byte[] bArr) {
        // Only uuid and the locale are null-checked here; title and payload may be null, and
        // equals and hashCode handle that.
        uuid.getClass();
        this.uuid = uuid;
        this.title = str;
        str2.getClass();
        this.locale = TextNormalizer.normalize(str2);
        this.payload = bArr;
    }
}
