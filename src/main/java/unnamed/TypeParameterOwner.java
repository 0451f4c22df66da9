/*
 * A declaration that is also a classifier, and reports its type parameters (all of them and the
 * declared ones), whether it is inner, and its containing declaration.
 */
package unnamed;

import java.util.List;

/** kotlin-reflect ClassifierDescriptorWithTypeParameters. */
public interface TypeParameterOwner extends DeclarationNode, ClassifierRef {
    List typeParameters();

    List getDeclaredTypeParameters();

    boolean isInner();

    DeclarationNode getContainingDeclaration();
}
