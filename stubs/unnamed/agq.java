/* Stand-in for protobuf-nano's extendable message base (not served on any registry), under the obfuscated name kb calls. */
package unnamed;

/**
 * Message base: U holds unknown data (none is kept), V the cached size (-1 = not computed).
 */
public abstract class agq<M> extends agw {

    protected Object U;
    protected int V;

    /** Size of the base part: nothing. */
    protected int a() {
        return 0;
    }

    /** Writes the base part: nothing. */
    public void a(agp out) throws agp.a {
    }

    /** Skips an unknown field; false when parsing must stop. */
    protected boolean a(ago in, int tag) {
        return in.skipField(tag);
    }
}
