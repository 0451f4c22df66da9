/*
 * Maps the current node to an Iterable of its neighbors for a graph walk.
 */
package unnamed;

/** kotlin-reflect DFS.Neighbors. */
public interface NeighborProvider {
    Iterable toIterable(Object current);
}
