/* Stand-in for a type of the networking/collection library the sources came with (not among the sources); only named by them. */
package unnamed;

/**
 * Where a task listener's items come from.
 */
public interface Channel {
}
