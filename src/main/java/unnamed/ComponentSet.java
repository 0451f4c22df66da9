/*
 * Immutable holder that takes six collaborators from a ComponentSetBuilder: storage, resolver,
 * lookup, and the class, package and type registries.
 */
package unnamed;

public final class ComponentSet {
    public final ComponentStorage storage;
    public final ComponentResolver resolver;
    public final ComponentLookup lookup;
    public final ClassRegistry classes;
    public final PackageRegistry packages;
    public final TypeRegistry types;

    /**
     * Each cast throws ClassCastException if the builder field holds another type, while a null
     * field passes the cast and stays null.
     */
    public ComponentSet(ComponentSetBuilder componentSetBuilder) {
        this.storage = (ComponentStorage) componentSetBuilder.storage;
        this.resolver = (ComponentResolver) componentSetBuilder.resolver;
        this.lookup = (ComponentLookup) componentSetBuilder.lookup;
        this.classes = (ClassRegistry) componentSetBuilder.classes;
        this.packages = (PackageRegistry) componentSetBuilder.packages;
        this.types = (TypeRegistry) componentSetBuilder.types;
    }
}
