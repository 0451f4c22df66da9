/*
 * One-method callback taking any object; accept returns nothing.
 */
package unnamed;

/** androidx.core.util.Consumer. */
public interface Consumer {
    void accept(Object value);
}
