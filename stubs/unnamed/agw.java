/* Stand-in for protobuf-nano's message base (not served on any registry), under the obfuscated name kb calls. */
package unnamed;

/**
 * A message that reads itself.
 */
public abstract class agw {

    /** Reads fields from in until its end; returns this message. */
    public abstract agw a(ago in);
}
