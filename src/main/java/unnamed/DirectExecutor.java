package unnamed;

import java.util.concurrent.Executor;

/** ML Kit's direct executor (TranslationTaskLambda label 5): runs each task on the calling thread. */
public final class DirectExecutor implements Executor {
    public static final DirectExecutor INSTANCE = new DirectExecutor();

    private DirectExecutor() {
    }

    /** Runs the task on the calling thread. */
    @Override
    public void execute(Runnable task) {
        task.run();
    }
}
