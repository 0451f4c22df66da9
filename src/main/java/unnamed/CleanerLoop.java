/*
 * Cleaner thread body: it blocks on the queue for collected references. Each reference still in
 * the shared set is removed, cleared, and has its action run, so an action runs at most once.
 */
package unnamed;

import java.lang.ref.ReferenceQueue;
import java.util.Set;

/** ML Kit Cleaner's thread body (a Runnable, kind 11): runs the action of each collected reference. */
public final class CleanerLoop implements Runnable {
    public final ReferenceQueue queue;
    public final int kind;
    public final Set references;

    public CleanerLoop(ReferenceQueue queue, int kind, Set references) {
        this.queue = queue;
        this.kind = kind;
        this.references = references;
    }

    @Override
    public void run() {
        // Emptiness is checked only between dequeues, so an empty set does not wake a thread
        // blocked in remove.
        while (!references.isEmpty()) {
            try {
                // Every enqueued reference must be a PhantomCleanupRef, or this cast throws and
                // ends the thread.
                PhantomCleanupRef ref = (PhantomCleanupRef) queue.remove();
                if (references.remove(ref)) {
                    ref.clear();
                    ref.action.run();
                }
            } catch (InterruptedException e) {
                // An interrupt ends the thread, and references still pending never run their
                // actions.
                return;
            }
        }
    }
}
