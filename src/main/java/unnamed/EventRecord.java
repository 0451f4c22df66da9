/*
 * An immutable event holding a transport name and metadata in insertion order; toBuilder reopens
 * it for edits.
 */
package unnamed;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** datatransport EventInternal: one stored event with its metadata. */
public final class EventRecord {
    public final String transportName;
    public final Map metadata;

    public EventRecord(String transportName, Map metadata) {
        this.transportName = transportName;
        // Copying before wrapping means later changes to the caller's map, such as a builder that
        // is reused, never reach this record; insertion order is kept, and a null map throws.
        this.metadata = Collections.unmodifiableMap(new LinkedHashMap<>(metadata));
    }

    public EventRecordBuilder toBuilder() {
        EventRecordBuilder builder = new EventRecordBuilder(transportName);
        // Fills a new builder, so edits to it leave this record unchanged.
        builder.metadata.putAll(metadata);
        return builder;
    }
}
