/*
 * Models a type lying between a lower and an upper SimpleType bound. Declaration, argument, scope,
 * default-type and dynamic queries are forwarded to the SimpleType that the subclass returns from
 * getDelegate. toString renders through the debug renderer.
 */
package unnamed;

import java.util.List;

public abstract class DelegatingType extends ConcreteType implements TypeDelegate {
   public final SimpleType lowerBound;
   public final SimpleType upperBound;

   public DelegatingType(SimpleType lowerBound, SimpleType upperBound) {
      super();
      // Each getClass() call throws NullPointerException on a null bound before any field is set.
      lowerBound.getClass();
      upperBound.getClass();
      this.lowerBound = lowerBound;
      this.upperBound = upperBound;
   }

   /**
    * Unlike the other forwarders this one is not final, so a subclass may answer it itself.
    */
   @Override
   public TaskResolver getDeclaration() {
      return this.getDelegate().getDeclaration();
   }

   @Override
   public final List getArguments() {
      return this.getDelegate().getArguments();
   }

   @Override
   public final MemberScope getScope() {
      return this.getDelegate().getScope();
   }

   @Override
   public final TypeConstructorImpl getDefaultType() {
      return this.getDelegate().getDefaultType();
   }

   @Override
   public final boolean isDynamic() {
      return this.getDelegate().isDynamic();
   }

   public abstract SimpleType getDelegate();

   public abstract String renderType(Renderer renderer, Renderer options);

   @Override
   public String toString() {
      return Renderer.DEBUG.render(this);
   }
}
