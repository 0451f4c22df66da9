package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

/** A gms task continuation (TranslationTaskLambda label 5): once the task it waits for completes, it runs its callback and completes its target. */
public final class Completion implements Runnable {
    public final Executor executor;
    public final Object callback;
    public final TaskCompletion target;
    public final int kind;

    public Completion(Executor executor, Object callback, TaskCompletion target, int kind) {
        this.executor = executor;
        this.callback = callback;
        this.target = target;
        this.kind = kind;
    }

    /**
     * Runs when the task it waits for is complete: on its executor, calls the callback (a Callable
     * step; other callbacks give no value) and completes the target with the value or the failure.
     */
    @Override
    public void run() {
        executor.execute(() -> {
            try {
                target.trySetResult(callback instanceof Callable ? ((Callable<?>) callback).call() : null);
            } catch (Exception e) {
                target.trySetException(e);
            }
        });
    }
}
