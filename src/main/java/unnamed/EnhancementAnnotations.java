/*
 * Two static holders for the annotation sets that mark enhanced nullability and enhanced
 * mutability.
 */
package unnamed;

/** kotlin-reflect typeEnhancement.kt: ENHANCED_NULLABILITY_ANNOTATIONS and ENHANCED_MUTABILITY_ANNOTATIONS. */
public final class EnhancementAnnotations {
    /**
     * Public, static and non-final, so it holds null until something assigns it.
     */
    public static CompositeAnnotations NULLABILITY;
    public static CompositeAnnotations MUTABILITY;

    private EnhancementAnnotations() {
    }
}
