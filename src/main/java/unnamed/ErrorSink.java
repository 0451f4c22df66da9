package unnamed;

import java.io.IOException;

/** firebase-encoders ObjectEncoder (a shaded ML Kit copy): writes value's fields to the context. */
public interface ErrorSink {
    void accept(Object value, Object context) throws IOException;
}
