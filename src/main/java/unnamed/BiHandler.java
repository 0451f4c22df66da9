package unnamed;

/** firebase-encoders ObjectEncoder (another shaded ML Kit copy). */
public interface BiHandler {
    void handle(Object value, Object context);
}
