package unnamed;

/** CameraX UseCaseType.getFeatureGroupUseCaseType. Library piece: declaration only. */
public final class UseCaseTypes {
    private UseCaseTypes() {
    }

    public static UseCaseType typeOf(UseCaseModel useCase) {
        throw new UnsupportedOperationException();
    }
}
