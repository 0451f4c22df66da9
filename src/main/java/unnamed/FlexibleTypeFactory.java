/*
 * Static factory joining two simple types into one unwrapped type.
 */
package unnamed;

/** kotlin-reflect KotlinTypeFactory.flexibleType: equal bounds give the bound itself. */
public final class FlexibleTypeFactory {
    private FlexibleTypeFactory() {
    }

    public static UnwrappedTypeImpl create(SimpleTypeImpl lowerBound, SimpleTypeImpl upperBound) {
        if (lowerBound.equals(upperBound)) {
            return lowerBound;
        }
        // Distinct bounds keep their order, and the new type reports lowerBound's constructor and
        // arguments.
        return new FlexibleTypeImpl(lowerBound, upperBound);
    }
}
