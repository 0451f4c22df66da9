/*
 * Holds, in three final fields set once by the constructor, the qualifiers for a method's return
 * type and for its parameters, plus an untyped flags object.
 */
package unnamed;

import java.util.List;

/** kotlin-reflect PredefinedFunctionEnhancementInfo. */
public class MethodTypeInfo {
    public final TypeQualifierInfo returnQualifiers;
    /**
     * A raw list whose element type is not fixed here.
     */
    public final List parameterQualifiers;
    public final Object typeFlags;

    public MethodTypeInfo(TypeQualifierInfo returnQualifiers, List parameterQualifiers, Object typeFlags) {
        this.returnQualifiers = returnQualifiers;
        this.parameterQualifiers = parameterQualifiers;
        this.typeFlags = typeFlags;
    }
}
