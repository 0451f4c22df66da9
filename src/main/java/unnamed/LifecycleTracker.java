package unnamed;

/** AndroidX Lifecycle (renamed; TranslationTaskLambda label 3). Declaration only: AndroidX is not on the class path. */
public abstract class LifecycleTracker {
    public LifecycleStage state = LifecycleStage.INITIALIZED;

    public abstract void addObserver(Object observer);
}
