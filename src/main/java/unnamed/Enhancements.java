package unnamed;

/** kotlin-reflect TypeWithEnhancementKt.inheritEnhancement; without enhancements the type is kept. */
public final class Enhancements {
    private Enhancements() {
    }

    public static KotlinTypeImpl inheritEnhancement(UnwrappedTypeImpl type, UnwrappedTypeImpl origin) {
        return type;
    }
}
