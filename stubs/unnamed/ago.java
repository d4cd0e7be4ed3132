/* Stand-in for protobuf-nano's input reader (not served on any registry), under the obfuscated name kb calls; reads the protobuf wire format. */
package unnamed;

import java.nio.charset.Charset;

/**
 * Reads protobuf fields from bytes.
 */
public final class ago {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final byte[] buffer;
    private int pos;

    public ago(byte[] buffer) {
        this.buffer = buffer;
    }

    /** The next tag, 0 at the end. */
    public int a() {
        return pos == buffer.length ? 0 : (int) varint();
    }

    /** A string field. */
    public String c() {
        int length = (int) varint();
        String value = new String(buffer, pos, length, UTF_8);
        pos += length;
        return value;
    }

    /** An int64 field. */
    public long f() {
        return varint();
    }

    /** Skips the field of the tag; false for group tags, which end parsing. */
    boolean skipField(int tag) {
        switch (tag & 7) {
            case 0:
                varint();
                return true;
            case 1:
                pos += 8;
                return true;
            case 2:
                int length = (int) varint();
                pos += length;
                return true;
            case 5:
                pos += 4;
                return true;
            default:
                return false;
        }
    }

    private long varint() {
        long value = 0;
        for (int shift = 0; shift < 64; shift += 7) {
            if (pos >= buffer.length) {
                throw new IllegalStateException("Truncated message");
            }
            byte b = buffer[pos++];
            value |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return value;
            }
        }
        throw new IllegalStateException("Malformed varint");
    }
}
