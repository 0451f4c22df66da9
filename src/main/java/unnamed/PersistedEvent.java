/*
 * Holds a stored event together with its numeric id and transport context as an immutable value.
 * Equality and hashing use all three fields.
 */
package unnamed;

public final class PersistedEvent {
    public final EventRecord event;
    public final long id;
    public final EventContext transportContext;

    public PersistedEvent(long id, EventContext transportContext, EventRecord event) {
        this.id = id;
        this.transportContext = transportContext;
        this.event = event;
    }

    /**
     * Calls equals on the context and event without null checks, so a null field throws
     * NullPointerException.
     */
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof PersistedEvent) {
            PersistedEvent persistedEvent = (PersistedEvent) obj;
            return this.id == persistedEvent.id && this.transportContext.equals(persistedEvent.transportContext) && this.event.equals(persistedEvent.event);
        }
        return false;
    }

    public final int hashCode() {
        long j = this.id;
        // Folds the 64-bit id into an int by XOR-ing its high and low halves, then mixes in the
        // context and event hashes with the multiplier 1000003.
        return this.event.hashCode() ^ ((((((int) (j ^ (j >>> 32))) ^ 1000003) * 1000003) ^ this.transportContext.hashCode()) * 1000003);
    }

    public final String toString() {
        return "PersistedEvent{id=" + this.id + ", transportContext=" + this.transportContext + ", event=" + this.event + "}";
    }
}
