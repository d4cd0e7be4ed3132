/* Stand-in for a type of the networking/collection library the sources came with (not among the sources): the members its users call. */
package unnamed;

/**
 * Gives an int.
 */
public interface IntProvider {

    int getValue();
}
