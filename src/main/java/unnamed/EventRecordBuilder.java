/*
 * Collects metadata in insertion order and turns it into an EventRecord when build is called.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** datatransport EventInternal.Builder. */
public final class EventRecordBuilder {
    public final String transportName;
    public final Map metadata = new LinkedHashMap<>();

    public EventRecordBuilder(String transportName) {
        this.transportName = transportName;
    }

    public EventRecordBuilder addMetadata(String name, String value) {
        // A repeated name replaces the earlier value but keeps its first position.
        metadata.put(name, value);
        return this;
    }

    public EventRecord build() {
        // EventRecord copies the map, so the builder can keep adding entries without changing
        // records already built.
        return new EventRecord(transportName, metadata);
    }
}
