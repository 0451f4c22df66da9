/*
 * A visibility with one shared instance, named "inherited" and marked as not public API.
 */
package unnamed;

public final class InheritedVisibility extends Visibility {
   public static final InheritedVisibility INSTANCE = new InheritedVisibility("inherited", false);

   public InheritedVisibility(String name, boolean publicApi) {
      super(name, publicApi);
   }
}
