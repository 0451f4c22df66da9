package unnamed;

import kotlin.reflect.KClass;

/** Failure helpers of kotlin-reflect and Kotlin's require(). Each throws. */
public final class Failures {
    private Failures() {
    }

    /** IllegalArgumentException of the message followed by the class. */
    public static void throwWithDetail(StringBuilder message, KClass type) {
        throw new IllegalArgumentException(message.append(", ").append(type).toString());
    }

    /** require() failing: "Failed requirement.". */
    public static void throwIllegalArgument() {
        throw new IllegalArgumentException("Failed requirement.");
    }
}
