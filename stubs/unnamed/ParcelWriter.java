/* Replacement of Play services' SafeParcel writer (not served on any registry), written from the *Creator classes that call it. */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Writes tagged fields. A field header is an int: id in the low 16 bits, payload size in the high
 * 16 bits, or 0xFFFF there and the size in the next int. An object is a field with id 20293.
 */
public final class ParcelWriter {

    private ParcelWriter() {
    }

    /** Writes a header whose size is filled in by {@link #finishObjectHeader}; returns the payload start. */
    public static int beginObjectHeader(Parcel p, int id) {
        p.writeInt(0xFFFF0000 | id);
        p.writeInt(0);
        return p.dataPosition();
    }

    public static int beginObject(Parcel p, int id) {
        return beginObjectHeader(p, id);
    }

    public static void finishObjectHeader(Parcel p, int start) {
        int end = p.dataPosition();
        p.setDataPosition(start - 4);
        p.writeInt(end - start);
        p.setDataPosition(end);
    }

    public static void endObject(Parcel p, int start) {
        finishObjectHeader(p, start);
    }

    public static void writeInt(Parcel p, int id, int value) {
        p.writeInt((4 << 16) | id);
        p.writeInt(value);
    }

    public static void writeBoolean(Parcel p, int id, boolean value) {
        writeInt(p, id, value ? 1 : 0);
    }

    /** Null writes nothing, or an empty field when writeNull is set; so for the other writers. */
    private static boolean absent(Parcel p, int id, Object value, boolean writeNull) {
        if (value == null && writeNull) {
            p.writeInt(id);
        }
        return value == null;
    }

    public static void writeString(Parcel p, int id, String value, boolean writeNull) {
        if (!absent(p, id, value, writeNull)) {
            int start = beginObjectHeader(p, id);
            p.writeString(value);
            finishObjectHeader(p, start);
        }
    }

    public static void writeStringArray(Parcel p, int id, String[] value) {
        if (!absent(p, id, value, false)) {
            int start = beginObjectHeader(p, id);
            p.writeStringArray(value);
            finishObjectHeader(p, start);
        }
    }

    public static void writeBundle(Parcel p, int id, Bundle value) {
        if (!absent(p, id, value, false)) {
            int start = beginObjectHeader(p, id);
            p.writeBundle(value);
            finishObjectHeader(p, start);
        }
    }

    public static void writeParcelable(Parcel p, int id, Parcelable value, int flags, boolean writeNull) {
        if (!absent(p, id, value, writeNull)) {
            int start = beginObjectHeader(p, id);
            value.writeToParcel(p, flags);
            finishObjectHeader(p, start);
        }
    }

    public static <T extends Parcelable> void writeTypedArray(Parcel p, int id, T[] value, int flags) {
        if (!absent(p, id, value, false)) {
            int start = beginObjectHeader(p, id);
            p.writeTypedArray(value, flags);
            finishObjectHeader(p, start);
        }
    }

    public static <T extends Parcelable> void writeTypedList(Parcel p, int id, List<T> value, boolean writeNull) {
        if (!absent(p, id, value, writeNull)) {
            int start = beginObjectHeader(p, id);
            p.writeTypedList(value);
            finishObjectHeader(p, start);
        }
    }
}
