package unnamed;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;

/** Tasks.await of Google Play services (TranslationTaskLambda label 5). */
public final class TaskAwaiter {
    private TaskAwaiter() {
    }

    /** Waits for the task and returns its result; its exception is rethrown wrapped in an ExecutionException. */
    public static Object await(TaskCompletion task) throws ExecutionException, InterruptedException {
        CountDownLatch latch = new CountDownLatch(1);
        task.listeners.addListener(latch::countDown);
        task.flush();
        latch.await();
        Exception error = task.getException();
        if (error != null) {
            throw new ExecutionException(error);
        }
        return task.result();
    }
}
