package unnamed;

import java.io.IOException;

/** Gson JsonReader. Library piece: declaration only. */
public abstract class TokenReader {
    /** JsonReader.peek: the kind of the next token, without consuming it. */
    public abstract Object peekToken() throws IOException;
}
