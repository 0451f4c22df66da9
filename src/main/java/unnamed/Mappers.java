package unnamed;

import kotlin.jvm.functions.Function1;

/** kotlin-reflect lambda: the class descriptor of a supertype. */
public final class Mappers {
    public static Function1 CLASS_OF_TYPE;

    private Mappers() {
    }
}
