package unnamed;

import java.util.List;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.internal.Platform_commonKt;

/** kotlinx.serialization compactArray: a list of descriptors as an array, empty for null. */
public final class DescriptorArrays {
    private DescriptorArrays() {
    }

    public static SerialDescriptor[] compact(List descriptors) {
        return Platform_commonKt.compactArray(descriptors);
    }
}
