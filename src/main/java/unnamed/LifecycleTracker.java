package unnamed;

/** AndroidX Lifecycle (TranslationTaskLambda label 3). Declaration only: AndroidX is not on the class path. */
public abstract class LifecycleTracker {
    public LifecycleStage state = LifecycleStage.INITIALIZED;

    public abstract void addObserver(Object observer);
}
