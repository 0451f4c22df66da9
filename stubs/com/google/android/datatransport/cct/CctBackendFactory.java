package com.google.android.datatransport.cct;

import unnamed.BackendCreationContext;
import unnamed.TransportBackend;

/** Stand-in for datatransport's CctBackendFactory (not served here; compile-level). */
public class CctBackendFactory {
    public TransportBackend create(BackendCreationContext context) {
        throw new UnsupportedOperationException("datatransport CCT is not available here");
    }
}
