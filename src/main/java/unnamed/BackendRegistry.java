/*
 * Creates transport backends lazily by name and caches each one, so later lookups for the same
 * name return the same instance. getBackend holds the registry's lock across lookup, creation and
 * caching, so concurrent callers create a backend for a name at most once.
 */
package unnamed;

import android.content.Context;

import com.google.android.datatransport.cct.CctBackendFactory;

import java.util.HashMap;

public final class BackendRegistry {
    /**
     * Maps each name to the backend created for it, not to a factory; a name with no factory is
     * never stored.
     */
    public final HashMap factories = new HashMap();
    public final FactoryProvider factoryProvider;
    public final CreationContextFactory backendDependencies;

    public BackendRegistry(Context context, CreationContextFactory backendDependencies) {
        super();
        this.factoryProvider = new FactoryProvider(29, context);
        this.backendDependencies = backendDependencies;
    }

    public final TransportBackend getBackend(String name) {
        TransportBackend backend;
        synchronized (this) {
            if (!this.factories.containsKey(name)) {
                CctBackendFactory factory = this.factoryProvider.findFactory(name);
                // With no factory, null is returned without caching, so the next call for that
                // name searches again.
                if (factory == null) {
                    return null;
                }
                CreationContextFactory dependencies = this.backendDependencies;
                // The dependencies object supplies the context as third, the wall clock as first
                // and the monotonic clock as second.
                Context context = (Context) dependencies.third;
                TimeSource wallClock = (TimeSource) dependencies.first;
                TimeSource monotonicClock = (TimeSource) dependencies.second;
                BackendCreationContext creationContext = new BackendCreationContext(context, wallClock, monotonicClock, name);
                TransportBackend created = factory.create(creationContext);
                this.factories.put(name, created);
                return created;
            }
            backend = (TransportBackend) this.factories.get(name);
        }
        return backend;
    }
}
