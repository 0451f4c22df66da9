package unnamed;

/** AndroidX Lifecycle.State (renamed; TranslationTaskLambda label 3). Declaration only: AndroidX is not on the class path. */
public enum LifecycleStage {
    DESTROYED,
    INITIALIZED,
    CREATED,
    STARTED,
    RESUMED
}
