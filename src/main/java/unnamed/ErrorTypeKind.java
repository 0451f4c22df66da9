package unnamed;

/** kotlin-reflect ErrorTypeKind: why an error type was made. */
public enum ErrorTypeKind {
    CYCLIC_SUPERTYPES,
    ERROR_PROPERTY_TYPE,
    INTERSECTION_OF_ERROR_TYPES
}
