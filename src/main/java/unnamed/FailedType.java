/*
 * Records an error type's constructor, scope, kind, nullability flag and format strings as final
 * fields, each assigned once in the constructor; as a PlainType subclass it can stand wherever a
 * PlainType is expected.
 */
package unnamed;

import java.util.List;

/** kotlin-reflect ErrorType as TypeSubstitution rebuilds it with new arguments. */
public final class FailedType extends PlainType {
    public final ErrorTypeConstructor constructorRef;
    public final ErrorScope memberScope;
    public final ErrorTypeKind errorKind;
    public final boolean markedNullable;
    public final String[] formatParams;

    public FailedType(ErrorTypeConstructor constructorRef, ErrorScope memberScope, ErrorTypeKind errorKind, List arguments, boolean markedNullable, String[] formatParams) {
        this.constructorRef = constructorRef;
        this.memberScope = memberScope;
        this.errorKind = errorKind;
        this.markedNullable = markedNullable;
        // The caller's array reference is stored as is, so later writes to that array show through
        // this field.
        this.formatParams = formatParams;
    }
}
