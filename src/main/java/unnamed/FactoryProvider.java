/*
 * Pairs an integer kind with an Android Context, both final and set once by the constructor;
 * findFactory takes a backend name and returns a CctBackendFactory.
 */
package unnamed;

import android.content.Context;
import com.google.android.datatransport.cct.CctBackendFactory;

/** datatransport BackendFactoryProvider (kind 29). Library piece: declaration only. */
public final class FactoryProvider {
    public final int kind;
    public final Context context;

    public FactoryProvider(int kind, Context context) {
        this.kind = kind;
        this.context = context;
    }

    public CctBackendFactory findFactory(String name) {
        throw new UnsupportedOperationException();
    }
}
