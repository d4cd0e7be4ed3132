/* Stand-in for protobuf-nano's output writer (not served on any registry), under the obfuscated name kb calls; writes the protobuf wire format. */
package unnamed;

import java.io.IOException;
import java.nio.charset.Charset;

/**
 * Writes protobuf fields into a byte array.
 */
public final class agp {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final byte[] buffer;
    private int pos;

    public agp(byte[] buffer) {
        this.buffer = buffer;
    }

    /** Size of a string field. */
    public static int b(int field, String value) {
        int length = value.getBytes(UTF_8).length;
        return varintSize(field << 3) + varintSize(length) + length;
    }

    /** Size of an int64 field. */
    public static int b(int field, long value) {
        return varintSize(field << 3) + varintSize(value);
    }

    public void a(int field, String value) throws a {
        byte[] bytes = value.getBytes(UTF_8);
        varint((field << 3) | 2);
        varint(bytes.length);
        for (byte b : bytes) {
            put(b);
        }
    }

    public void a(int field, long value) throws a {
        varint(field << 3);
        varint(value);
    }

    private static int varintSize(long value) {
        int size = 1;
        while ((value >>>= 7) != 0) {
            size++;
        }
        return size;
    }

    private void varint(long value) throws a {
        while ((value & ~0x7FL) != 0) {
            put((byte) ((value & 0x7F) | 0x80));
            value >>>= 7;
        }
        put((byte) value);
    }

    private void put(byte b) throws a {
        if (pos == buffer.length) {
            throw new a(buffer.length);
        }
        buffer[pos++] = b;
    }

    /**
     * Thrown when the buffer is full.
     */
    public static final class a extends IOException {

        a(int limit) {
            super("Out of space: limit " + limit);
        }
    }
}
