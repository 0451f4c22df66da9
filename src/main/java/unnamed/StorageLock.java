/*
 * Guards a section of work between a lock call and its matching unlock call.
 */
package unnamed;

/** kotlin-reflect SimpleLock. */
public interface StorageLock {
    void lock();

    void unlock();
}
