package unnamed;

/** androidx.core.util.Consumer. */
public interface Consumer2 {
    void accept(Object value);
}
