/* Replacement of Play services' SafeParcel reader (not served on any registry), written from the *Creator classes that call it; reads what ParcelWriter writes. */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Reads the fields ParcelWriter writes. Each read consumes exactly its field; an empty field reads
 * as null.
 */
public final class ParcelReader {

    private ParcelReader() {
    }

    /**
     * Thrown when a parcel does not hold what its headers say.
     */
    public static final class ParcelReadException extends RuntimeException {

        public ParcelReadException(String message, Parcel p) {
            super(message + " Parcel: pos=" + p.dataPosition() + " size=" + p.dataSize());
        }
    }

    private static int size(Parcel p, int header) {
        int size = header >>> 16;
        return size == 0xFFFF ? p.readInt() : size;
    }

    /** Reads an object header and returns the position where the object ends. */
    public static int readHeader(Parcel p) {
        int header = p.readInt();
        int size = size(p, header);
        int start = p.dataPosition();
        if ((header & 0xFFFF) != 20293) {
            throw new ParcelReadException("Expected object header. Got 0x" + Integer.toHexString(header), p);
        }
        int end = start + size;
        if (end < start || end > p.dataSize()) {
            throw new ParcelReadException("Size read is invalid start=" + start + " end=" + end, p);
        }
        return end;
    }

    public static int validateObjectHeader(Parcel p) {
        return readHeader(p);
    }

    public static void skip(Parcel p, int header) {
        p.setDataPosition(end(p, header));
    }

    public static void skipField(Parcel p, int header) {
        skip(p, header);
    }

    public static void skipUnknownField(Parcel p, int header) {
        skip(p, header);
    }

    public static int readInt(Parcel p, int header) {
        int size = size(p, header);
        if (size != 4) {
            throw new ParcelReadException("Expected size 4 got " + size + " (0x" + Integer.toHexString(size) + ")", p);
        }
        return p.readInt();
    }

    public static boolean readBoolean(Parcel p, int header) {
        return readInt(p, header) != 0;
    }

    /** Position where a variable-size field ends; the field is empty when it ends where it starts. */
    private static int end(Parcel p, int header) {
        int size = size(p, header);
        return p.dataPosition() + size;
    }

    public static String readString(Parcel p, int header) {
        int end = end(p, header);
        String value = p.dataPosition() == end ? null : p.readString();
        p.setDataPosition(end);
        return value;
    }

    public static String[] readStringArray(Parcel p, int header) {
        int end = end(p, header);
        String[] value = p.dataPosition() == end ? null : p.createStringArray();
        p.setDataPosition(end);
        return value;
    }

    public static Bundle readBundle(Parcel p, int header) {
        int end = end(p, header);
        Bundle value = p.dataPosition() == end ? null : p.readBundle();
        p.setDataPosition(end);
        return value;
    }

    public static <T extends Parcelable> T readParcelable(Parcel p, int header, Parcelable.Creator<T> creator) {
        int end = end(p, header);
        T value = p.dataPosition() == end ? null : creator.createFromParcel(p);
        p.setDataPosition(end);
        return value;
    }

    public static <T> T[] readTypedArray(Parcel p, int header, Parcelable.Creator<T> creator) {
        int end = end(p, header);
        T[] value = p.dataPosition() == end ? null : p.createTypedArray(creator);
        p.setDataPosition(end);
        return value;
    }

    public static <T> ArrayList<T> readTypedList(Parcel p, int header, Parcelable.Creator<T> creator) {
        int end = end(p, header);
        ArrayList<T> value = p.dataPosition() == end ? null : p.createTypedArrayList(creator);
        p.setDataPosition(end);
        return value;
    }
}
