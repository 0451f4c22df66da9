package unnamed;

/** CameraX UseCase, as the feature-group resolver sees it. Library piece: declaration only. */
public interface UseCaseModel {
}
