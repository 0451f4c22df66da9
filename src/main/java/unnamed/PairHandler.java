package unnamed;

/** firebase-encoders ObjectEncoder (another shaded ML Kit copy). */
public interface PairHandler {
    void handle(Object value, Object context);
}
