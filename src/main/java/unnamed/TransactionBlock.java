package unnamed;

/** datatransport SynchronizationGuard.CriticalSection, and an event handler of a merged role. */
public interface TransactionBlock {
    Object execute();

    Object handle(EventPayload payload);
}
