/*
 * Defines a Visibility subtype whose shared INTERNAL instance is named internal with the flag
 * false.
 */
package unnamed;

public final class InternalVisibility extends Visibility {

    public static final InternalVisibility INTERNAL;

    static {
        INTERNAL = new InternalVisibility("internal", false);
    }

    public InternalVisibility(String str, boolean z) {
        super(str, z);
    }
}
