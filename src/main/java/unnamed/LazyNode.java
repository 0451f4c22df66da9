package unnamed;

import kotlin.Lazy;

/** kotlin-reflect KPropertyImpl with its lazily made getter. */
public abstract class LazyNode implements NodeScope, NodeRoot {
    public Lazy lazyOwner;
}
