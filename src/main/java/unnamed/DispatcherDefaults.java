package unnamed;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

/** The kotlinx.coroutines dispatcher that the tree runs CPU-bound work on. */
public final class DispatcherDefaults {
    /** Dispatchers.Default. */
    public static final CoroutineDispatcher BACKGROUND = Dispatchers.getDefault();

    private DispatcherDefaults() {
    }
}
