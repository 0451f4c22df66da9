/*
 * Failure value naming the required use cases and the camera feature that needs them, with
 * equality and hashing over both fields.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class MissingUseCase implements UseCaseFailure {
    public final String requiredUseCases;
    public final CameraFeature featureRequiring;

    public MissingUseCase(String requiredUseCases, CameraFeature featureRequiring) {
        this.requiredUseCases = requiredUseCases;
        this.featureRequiring = featureRequiring;
    }

    @Override
    public final boolean equals(Object other) {
        // Identical references match at once; otherwise both the use-case text and the feature
        // must be equal.
        if (this != other) {
            return other instanceof MissingUseCase && this.requiredUseCases.equals(((MissingUseCase) other).requiredUseCases) && Intrinsics.areEqual(this.featureRequiring, ((MissingUseCase) other).featureRequiring);
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Feature hash plus 31 times the use-case text hash.
        return this.featureRequiring.hashCode() + this.requiredUseCases.hashCode() * 0x1F;
    }

    @Override
    public final String toString() {
        return "UseCaseMissing(requiredUseCases=" + this.requiredUseCases + ", featureRequiring=" + this.featureRequiring + ")";
    }
}
