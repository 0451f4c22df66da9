/*
 * Anything with a receiver type, reported as a TypeRef through getType.
 */
package unnamed;

/** kotlin-reflect ImplicitReceiver. */
public interface TypedReceiver {
    TypeRef getType();
}
