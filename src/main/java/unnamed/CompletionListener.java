/*
 * One-method listener; onComplete receives the TaskRef it reports on.
 */
package unnamed;

/** gms tasks.OnCompleteListener. */
public interface CompletionListener {
    void onComplete(TaskRef task);
}
