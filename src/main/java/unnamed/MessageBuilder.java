package unnamed;

/** protobuf-lite MessageLite.Builder (kotlin-reflect's shaded copy). */
public interface MessageBuilder {
}
