package unnamed;

/** firebase-encoders @Protobuf instance of a field tag as a shaded ML Kit encoder builds it. */
public final class FailureReason {
    public FailureReason(int tag) {
    }
}
