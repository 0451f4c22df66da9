/*
 * Writes one value under a field and returns a ValueWriter, so adds can chain.
 */
package unnamed;

import java.io.IOException;

/** firebase-encoders ObjectEncoderContext.add(FieldDescriptor, Object). */
public interface ValueWriter {
    ValueWriter add(FieldSpec field, Object value) throws IOException;
}
