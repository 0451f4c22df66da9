package unnamed;

/** gms tasks.TaskCompletionSource: completes a task once. */
public class TaskCompletion {
    private boolean complete;
    private Object result;
    private Exception exception;

    /** Fails the task unless it is already complete, then runs the waiting listeners; false when it was complete. */
    public boolean trySetException(Exception error) {
        return complete(null, error);
    }

    /** Completes the task with the value unless it is already complete, then runs the waiting listeners. */
    public boolean trySetResult(Object value) {
        return complete(value, null);
    }

    private boolean complete(Object value, Exception error) {
        synchronized (this) {
            if (complete) {
                return false;
            }
            complete = true;
            result = value;
            exception = error;
        }
        flush();
        return true;
    }

    /** Listeners waiting for the task; flush runs them once it is complete. */
    public final Listeners listeners = new Listeners();

    public synchronized boolean isDone() {
        return complete;
    }

    /** The result; a failed task throws its exception wrapped in an IllegalStateException. */
    public synchronized Object result() {
        if (exception != null) {
            throw new IllegalStateException(exception);
        }
        return result;
    }

    public synchronized Exception getException() {
        return exception;
    }

    /** Runs the waiting listeners if the task is complete. */
    public void flush() {
        if (isDone()) {
            listeners.runAll();
        }
    }

    /** The listeners waiting for a task, each run once. */
    public static final class Listeners {
        private final java.util.List<Runnable> waiting = new java.util.ArrayList<>();

        public synchronized void addListener(Runnable listener) {
            waiting.add(listener);
        }

        void runAll() {
            java.util.List<Runnable> ready;
            synchronized (this) {
                ready = new java.util.ArrayList<>(waiting);
                waiting.clear();
            }
            for (Runnable listener : ready) {
                listener.run();
            }
        }
    }
}
