package unnamed;

import java.io.IOException;

/** firebase-encoders ObjectEncoder (a shaded ML Kit copy): writes value's fields to the context. */
public interface ObjectEncoder {
    void accept(Object value, Object context) throws IOException;
}
