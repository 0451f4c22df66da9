/*
 * A single-method callback that takes one value and returns nothing.
 */
package unnamed;

/** androidx.core Consumer. */
public interface ResultConsumer {
    void accept(Object value);
}
