/*
 * A plain mutable holder whose public fields are set directly; the booleans start false and the
 * references start null.
 */
package unnamed;

/** kotlin-reflect JavaTypeQualifiers. */
public final class TypeQualifiers {
    public NullabilityMark nullability;
    public Mutability mutability;
    public boolean definitelyNotNull;
    public boolean forWarning;
}
