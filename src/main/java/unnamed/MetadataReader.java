/*
 * Walks a cursor to its end and groups the rows into the map passed in, one HashSet of entries per
 * event id.
 */
package unnamed;

import android.database.Cursor;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/** datatransport: reads event_metadata rows (event_id, name, value) into a set per event id. */
public final class MetadataReader implements SqlFunction {
    public final HashMap metadata;

    public MetadataReader(HashMap metadata) {
        this.metadata = metadata;
    }

    @Override
    public Object apply(Object value) {
        Cursor cursor = (Cursor) value;
        while (cursor.moveToNext()) {
            // Column 0 is the event id, 1 the name and 2 the value.
            long eventId = cursor.getLong(0);
            // The key is the autoboxed Long, so readers of the map must look up with Long keys.
            Set entries = (Set) metadata.get(eventId);
            if (entries == null) {
                entries = new HashSet<>();
                metadata.put(eventId, entries);
            }
            // A repeated name/value pair for the same event is stored once, since entries compare
            // by content.
            entries.add(new MetadataEntry(cursor.getString(1), cursor.getString(2)));
        }
        // The result lives in the shared map; the returned value is always null.
        return null;
    }
}
