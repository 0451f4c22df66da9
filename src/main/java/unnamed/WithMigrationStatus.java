/*
 * Pairs an immutable qualifier with a flag that marks it as warning-only, with value equality,
 * hashing and a readable toString. copy rebuilds an instance and can take either field from the
 * original instead of from the arguments.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class WithMigrationStatus {
    public final boolean isForWarningOnly;
    public final Object qualifier;

    public WithMigrationStatus(Object qualifier, boolean isForWarningOnly) {
        this.qualifier = qualifier;
        this.isForWarningOnly = isForWarningOnly;
    }

    // Bit 1 of the mask keeps the original qualifier, bit 2 the original flag.
    public static WithMigrationStatus copy(WithMigrationStatus original, NullabilityMark qualifier, boolean isForWarningOnly, int mask) {
        Object newQualifier = qualifier;
        if ((mask & 1) != 0) {
            newQualifier = original.qualifier;
        }
        boolean newForWarningOnly = isForWarningOnly;
        if ((mask & 2) != 0) {
            newForWarningOnly = original.isForWarningOnly;
        }
        return new WithMigrationStatus(newQualifier, newForWarningOnly);
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof WithMigrationStatus)) {
            return false;
        }
        WithMigrationStatus that = (WithMigrationStatus) other;
        // The qualifiers are compared null-safely, so two instances with null qualifiers and the
        // same flag are equal.
        if (!Intrinsics.areEqual(this.qualifier, that.qualifier)) {
            return false;
        }
        return this.isForWarningOnly == that.isForWarningOnly;
    }

    public final int hashCode() {
        Object qualifier = this.qualifier;
        // A null qualifier hashes as 0; for example, a null qualifier with the flag true gives 0 *
        // 31 + 1231 = 1231.
        int nameHash = (qualifier == null ? 0 : qualifier.hashCode());
        return (Boolean.hashCode(isForWarningOnly) + (nameHash * 31));
    }

    public final String toString() {
        return "WithMigrationStatus(qualifier=" + qualifier + ", isForWarningOnly=" + isForWarningOnly + ")";
    }
}
