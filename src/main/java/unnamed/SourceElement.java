/*
 * Holds one shared NO_SOURCE instance, an empty implementation that callers can compare by
 * reference.
 */
package unnamed;

/** kotlin-reflect SourceElement. */
public interface SourceElement {
    SourceElement NO_SOURCE = new SourceElement() {
    };
}
