/*
 * Getters that describe one type parameter declaration: its container, variance, bounds, flags and
 * type.
 */
package unnamed;

import java.util.List;

public interface TypeParameterInfo extends DeclarationInfo, TypeParameterParent {
    TypeContainer getContainer();
    boolean isReified();
    boolean isInline();
    ProjectionVariance getVariance();
    TypeParameterInfo getOriginal();
    int getIndex();
    List getUpperBounds();
    @Override
    XType getType();
}
