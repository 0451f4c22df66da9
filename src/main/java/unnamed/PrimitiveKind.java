/*
 * Eight primitive kinds; ordinal() follows declaration order, BOOLEAN 0 through DOUBLE 7.
 */
package unnamed;

/** kotlin-reflect PrimitiveType. */
public enum PrimitiveKind {
    BOOLEAN,
    CHAR,
    BYTE,
    SHORT,
    INT,
    FLOAT,
    LONG,
    DOUBLE
}
