/*
 * JSON null singleton: the private constructor leaves INSTANCE as its only instance.
 */
package unnamed;

/** Gson JsonNull. */
public final class NullNode extends TreeNode {
    public static final NullNode INSTANCE = new NullNode();

    private NullNode() {
    }
}
