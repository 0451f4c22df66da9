/*
 * A holder with only static methods; its one conversion, toMutable, throws
 * UnsupportedOperationException for any input.
 */
package unnamed;

/** kotlin-reflect JavaToKotlinClassMapper.convertReadOnlyToMutable. */
public final class MutabilityConverter {
    private MutabilityConverter() {
    }

    public static TypeParameterParent toMutable(ClassModel readOnly) {
        throw new UnsupportedOperationException();
    }
}
