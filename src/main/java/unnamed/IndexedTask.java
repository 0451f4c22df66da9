/*
 * Runnable that holds an index, zero from the no-argument constructor, and whose run only reads
 * that index.
 */
package unnamed;

public final class IndexedTask implements Runnable {
    public final int index;

    public IndexedTask() {
        this.index = 0;
    }

    private final void flush() {
    }

    private final void prepare() {
    }

    private final void release() {
    }

    @Override
    public final void run() {
        int i = this.index;
    }

    public IndexedTask(int i, Object obj) {
        this.index = i;
    }
}
