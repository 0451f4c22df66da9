package unnamed;

import java.io.IOException;

/** Gson TypeAdapters.JSON_ELEMENT. Library piece: declaration only. */
public final class TreeReader {
    private TreeReader() {
    }

    public static TreeNode read(TokenReader reader) throws IOException {
        throw new UnsupportedOperationException();
    }
}
