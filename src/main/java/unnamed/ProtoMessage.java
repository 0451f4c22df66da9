package unnamed;

/** protobuf-lite MessageLite (kotlin-reflect's shaded copy). */
public interface ProtoMessage {
    boolean isInitialized();
}
