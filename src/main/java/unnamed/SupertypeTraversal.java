package unnamed;

/** kotlin-reflect DFS over supertypes. */
public final class SupertypeTraversal {
    public static int DEPTH;

    private SupertypeTraversal() {
    }
}
