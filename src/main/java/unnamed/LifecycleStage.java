package unnamed;

/** AndroidX Lifecycle.State (TranslationTaskLambda label 3). Declaration only: AndroidX is not on the class path. */
public enum LifecycleStage {
    DESTROYED,
    INITIALIZED,
    CREATED,
    STARTED,
    RESUMED
}
