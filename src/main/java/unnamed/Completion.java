package unnamed;

import java.util.concurrent.Executor;

/** ML Kit internal (renamed) reached only by the translation body of TranslationTaskLambda (label 5). ML Kit is not served here, so this is a declaration that compiles, not the library. */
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

    @Override
    public void run() {
    }
}
