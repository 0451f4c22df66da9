package unnamed;

/** Gson JsonElement. Library piece: declaration only. */
public abstract class TreeNode {
}
