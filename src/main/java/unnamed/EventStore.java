/*
 * Base class of a SQLite-backed event store: subclasses supply inTransaction, the config holds the
 * load batch size, and the static helpers work with a database and cursors.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/** datatransport SQLiteEventStore; declaration only. */
public abstract class EventStore {
    public static final EncodingSpec DEFAULT_ENCODING = new EncodingSpec("proto");

    /** datatransport EventStoreConfig. */
    public static final class Config {
        public final int loadBatchSize;

        public Config(int loadBatchSize) {
            this.loadBatchSize = loadBatchSize;
        }
    }

    public final Config config;

    protected EventStore(Config config) {
        this.config = config;
    }

    public abstract Object inTransaction(SqlFunction function);

    public static Long getContextId(SQLiteDatabase database, EventContext context) {
        throw new UnsupportedOperationException("datatransport is not part of this app");
    }

    /** Runs the handler over the cursor and closes it. */
    public static Object tryWithCursor(Cursor cursor, SqlFunction handler) {
        // The finally block closes the cursor even when the handler throws, so callers never have
        // to close it themselves.
        try {
            return handler.apply(cursor);
        } finally {
            cursor.close();
        }
    }
}
