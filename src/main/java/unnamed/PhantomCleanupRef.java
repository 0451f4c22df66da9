package unnamed;

import java.lang.ref.PhantomReference;
import java.lang.ref.ReferenceQueue;
import java.util.Set;

/** ML Kit Cleaner's phantom reference: runs its action once the referent is gone. */
public final class PhantomCleanupRef extends PhantomReference {
    public final Set references;
    public final Runnable action;

    public PhantomCleanupRef(Object referent, ReferenceQueue queue, Set references, Runnable action) {
        super(referent, queue);
        this.references = references;
        this.action = action;
    }
}
