/*
 * Wraps the ModelBundle taken from a ConfigHolder's config into a key whose equality and hash code
 * depend only on that bundle. That makes it fit for use as a hash-map or set key.
 */
package unnamed;

import java.util.Arrays;
import kotlin.jvm.internal.Intrinsics;

public final class ModelKey {
    public final ModelBundle bundle;

    public ModelKey(ConfigHolder configHolder) {
        // The cast throws ClassCastException when config holds any other type. A null config is
        // stored as is.
        this.bundle = (ModelBundle) configHolder.config;
    }

    // Only the bundle takes part; the remaining slots are always null.
    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ModelKey)) {
            return false;
        }
        ModelKey modelKey = (ModelKey) obj;
        return Intrinsics.areEqual(this.bundle, modelKey.bundle) && Intrinsics.areEqual((Object) null, (Object) null) && Intrinsics.areEqual((Object) null, (Object) null) && Intrinsics.areEqual((Object) null, (Object) null);
    }

    @Override
    public final int hashCode() {
        // Hashes the same four slots that equals compares, so equal keys get equal hash codes. A
        // null bundle contributes 0, and two keys with null bundles are equal.
        return Arrays.hashCode(new Object[]{this.bundle, null, null, null});
    }
}
