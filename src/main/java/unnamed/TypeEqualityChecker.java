package unnamed;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public abstract class TypeEqualityChecker {
    /**
     * With the flag set, only the inner types decide. Otherwise identical refs match first, then a
     * non-null hook answer wins, then subtyping in both directions decides.
     */
    public static final boolean isSameType(TypeRef first, TypeRef second) {
        if (FeatureFlags.ENABLED) {
            return Intrinsics.areEqual(((ResolvedType) first).inner, ((ResolvedType) second).inner);
        }
        TypeCheckerContext context;
        CheckerState state = new CheckerState(false, false, false, context = TypeDefaults.DEFAULT_CONTEXT, StubKinds.DEFAULT, NoOpTracker.INSTANCE);
        SimpleTypeRef left = (SimpleTypeRef) first;
        SimpleTypeRef right = (SimpleTypeRef) second;
        if (left == right) {
            return true;
        }
        Function2 subtypeHook = context.getSubtypeHook();
        Boolean hookResult = subtypeHook == null ? null : (Boolean) subtypeHook.invoke(left, right);
        if (hookResult != null) {
            return hookResult;
        }
        return TypeChecker.INSTANCE.isSubtype(state, context, left, right) && TypeChecker.INSTANCE.isSubtype(state, context, right, left);
    }
}
