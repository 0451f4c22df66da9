/*
 * Pairs a type parameter with its erasure options by value, so equal requests reach the same memo
 * entry.
 */
package unnamed;

import java.util.Objects;

/** kotlin-reflect TypeParameterUpperBoundEraser.DataToEraseUpperBound: the memo key of one erasure. */
public final class ErasureKey {
    public final TypeParameterDescriptorImpl parameter;
    public final ErasureOptions options;

    public ErasureKey(TypeParameterDescriptorImpl parameter, ErasureOptions options) {
        this.parameter = parameter;
        this.options = options;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ErasureKey)) {
            return false;
        }
        ErasureKey key = (ErasureKey) other;
        // Objects.equals lets either field be null, and two keys match only when both fields
        // match.
        return Objects.equals(parameter, key.parameter) && Objects.equals(options, key.options);
    }

    @Override
    public int hashCode() {
        // A null field hashes as 0, and equal keys always give equal hashes, so hash maps find the
        // memo entry.
        return Objects.hashCode(parameter) * 31 + Objects.hashCode(options);
    }
}
