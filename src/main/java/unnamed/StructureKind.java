package unnamed;

/** kotlinx.serialization StructureKind as the descriptor lambdas compare it. */
public enum StructureKind {
    CLASS,
    OBJECT
}
