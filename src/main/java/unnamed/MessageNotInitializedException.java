package unnamed;

/** protobuf-lite UninitializedMessageException (kotlin-reflect's shaded copy). */
public class MessageNotInitializedException extends RuntimeException {
}
