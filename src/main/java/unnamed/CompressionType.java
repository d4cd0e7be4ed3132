/*
 * parse maps "gzip" in any case to GZIP and anything else, including null, to NONE.
 */
package unnamed;

public enum CompressionType {
    /**
     * No compression.
     */
    NONE,
    /**
     * GZIP compression.
     */
    GZIP;

    public static CompressionType parse(String s) {
        if ("GZIP".equalsIgnoreCase(s)) {
            return CompressionType.GZIP;
        } else {
            return CompressionType.NONE;
        }
    }
}
