/*
 * A checked IOException raised when a protocol-buffer message is malformed.
 */
package unnamed;

import java.io.IOException;

/** protobuf-lite InvalidProtocolBufferException (kotlin-reflect's shaded copy). */
public class InvalidMessageException extends IOException {
    /**
     * The constructor leaves this null, so callers set it themselves.
     */
    public ProtoMessage unfinishedMessage;

    public InvalidMessageException(String message) {
        super(message);
    }
}
