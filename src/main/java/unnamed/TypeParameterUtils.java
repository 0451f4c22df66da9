/*
 * Works out the type parameters visible to a declaration and splits a type's arguments into slices
 * for each level of nesting. contextParameters lists the owner's own parameters first, then the
 * inherited ones. buildTypeContainer uses the same order: the innermost owner's arguments come
 * first, and each containing owner's arguments follow.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import kotlin.collections.EmptyList;
import kotlin.sequences.SequencesKt;
import kotlin.collections.CollectionsKt;

public abstract class TypeParameterUtils {
    /**
     * Declarations that are neither inner nor contained in a CallableNode see only their own type
     * parameters.
     */
    public static final List contextParameters(TypeParameterOwner owner) {
        List declared = owner.getDeclaredTypeParameters();
        declared.getClass();
        if (owner.isInner() || (owner.getContainingDeclaration() instanceof CallableNode)) {
            // Walks the chain of containing declarations above the owner, with the owner itself
            // dropped by drop(1). The chain is filtered and expanded through the SequenceLambdas
            // selector and expander, and the resulting parameters are collected.
            List containerParameters = SequencesKt.toList(new ExpandingSequence(new FilteringSequence(new SequenceAdapter(6, SequencesKt.drop(SequencesKt.generateSequence(owner, DeclarationSteps.toParent), 1)), true, SequenceLambdas.selector), SequenceLambdas.expander, IterableLambdas.iteratorOf));
            Iterator it = SequencesKt.drop(SequencesKt.generateSequence(owner, DeclarationSteps.toParent), 1).iterator();
            List classParameters = null;
            // Only the first enclosing class declaration contributes its type parameters.
            while (it.hasNext()) {
                Object next = it.next();
                if (next instanceof ClassDeclaration) {
                    TypeConstructorImpl source = ((ClassDeclaration) next).getTypeSource();
                    if (source != null) {
                        classParameters = source.getParameters();
                    }
                    break;
                }
            }
            if (classParameters == null) {
                classParameters = EmptyList.INSTANCE;
            }
            // If nothing is inherited, the declared list is fetched again and returned without
            // wrapping.
            if (containerParameters.isEmpty() && classParameters.isEmpty()) {
                List declared2 = owner.getDeclaredTypeParameters();
                declared2.getClass();
                return declared2;
            }
            ArrayList<TypeParameterInfo> plus = (ArrayList) CollectionsKt.plus(containerParameters, classParameters);
            ArrayList inherited = new ArrayList(CollectionsKt.collectionSizeOrDefault(plus, 10));
            for (TypeParameterInfo parameter : plus) {
                // Each inherited parameter is wrapped with the owner and the count of the owner's
                // own parameters, and the wrapped ones are appended after the declared ones.
                inherited.add(new OwnedTypeParameter(parameter, owner, declared.size()));
            }
            return CollectionsKt.plus(declared, inherited);
        }
        return declared;
    }

    /**
     * Returns null for a null or error owner, which also ends the recursion at the outermost
     * level.
     */
    public static final PossiblyInnerType buildTypeContainer(BaseType type, TypeParameterOwner owner, int start) {
        TypeParameterOwner outer;
        if (owner == null || ErrorTypes.isErrorType(owner)) {
            return null;
        }
        int size = owner.getDeclaredTypeParameters().size() + start;
        if (!owner.isInner()) {
            // A count mismatch is reported, but the slice is still taken from start to the end.
            if (size != type.getArguments().size()) {
                TypeErrors.reportArgumentCountMismatch(owner);
            }
            // A non-inner owner takes every remaining argument; for Outer<A>.Inner<B, C> with
            // arguments [B, C, A], Outer receives [A] from start 2.
            return new PossiblyInnerType(owner, type.getArguments().subList(start, type.getArguments().size()), null);
        }
        // An inner owner takes its own count of arguments from start, such as [B, C] for Inner.
        // subList throws IndexOutOfBoundsException if the type has fewer arguments than that.
        List subList = type.getArguments().subList(start, size);
        DeclarationNode parent = owner.getContainingDeclaration();
        if (parent instanceof TypeParameterOwner) {
            outer = (TypeParameterOwner) parent;
        } else {
            outer = null;
        }
        // Recurses into the containing declaration with start moved past this owner's slice, and
        // links the result as the outer part.
        return new PossiblyInnerType(owner, subList, buildTypeContainer(type, outer, size));
    }
}
