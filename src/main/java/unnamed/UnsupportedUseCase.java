/*
 * A UseCaseFailure that carries one use case, fixed in the constructor.
 */
package unnamed;

/** CameraX FeatureGroupResolutionResult.UnsupportedUseCase. */
public final class UnsupportedUseCase implements UseCaseFailure {
    public final UseCaseModel useCase;

    public UnsupportedUseCase(UseCaseModel useCase) {
        this.useCase = useCase;
    }
}
