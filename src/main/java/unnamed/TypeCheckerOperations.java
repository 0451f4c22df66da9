/*
 * Lists the queries a subtyping check asks of its type system: comparing captured type
 * constructors, unwrapping captured types, choosing a supertype policy, building flexible types,
 * preparing types, and finding or intersecting supertypes.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;

/** kotlin-reflect type checker context: the queries the subtyping checker adds (Dispatcher kind 10). */
public interface TypeCheckerOperations {
    boolean areEqualTypeConstructors(TypeConstructorRef capturedType, TypeConstructorRef otherCapturedType);
    boolean isUninferredParameter(TypeRef type);
    CapturedTypeRef asCapturedTypeUnwrappingDnn(SimpleTypeRef type);
    boolean isOldCapturedType(CapturedTypeRef capturedType);
    SupertypePolicy supertypePolicy(SimpleTypeRef type);
    UnwrappedTypeImpl createFlexibleType(RigidTypeRef lowerBound, RigidTypeRef upperBound);
    TypeRef prepareType(TypeRef type);
    Collection correspondingSupertypes(SimpleTypeRef type);
    /**
     * Takes a raw ArrayList, so the element type of the list is not checked at compile time.
     */
    TypeRef intersectTypes(ArrayList types);
}
