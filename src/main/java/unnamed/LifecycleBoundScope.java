package unnamed;

/** AndroidX LifecycleCoroutineScopeImpl (TranslationTaskLambda label 3). Declaration only: AndroidX is not on the class path. */
public class LifecycleBoundScope {
    public final LifecycleTracker lifecycle;

    public LifecycleBoundScope(LifecycleTracker lifecycle) {
        this.lifecycle = lifecycle;
    }
}
