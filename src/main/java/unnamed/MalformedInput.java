package unnamed;

import java.io.IOException;

/** Gson MalformedJsonException. Library piece: declaration only. */
public class MalformedInput extends IOException {
}
