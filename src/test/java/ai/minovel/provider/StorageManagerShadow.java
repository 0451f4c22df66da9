package ai.minovel.provider;

import android.os.storage.StorageManager;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowStorageManager;

/**
 * Robolectric's StorageManager knows no volume for the app's files, so getUuidForPath fails. As on a
 * phone, the app's files are on the default (internal) volume; its allocatable space is the free
 * space of this machine's temporary folder. Registered for all tests in robolectric.properties.
 */
@Implements(StorageManager.class)
public class StorageManagerShadow extends ShadowStorageManager {
    @Implementation
    protected UUID getUuidForPath(File path) {
        return StorageManager.UUID_DEFAULT;
    }

    @Implementation
    protected long getAllocatableBytes(UUID storageUuid) {
        return new File(System.getProperty("java.io.tmpdir")).getUsableSpace();
    }

    @Implementation
    protected void allocateBytes(UUID storageUuid, long bytes) throws IOException {
        if (bytes > getAllocatableBytes(storageUuid)) {
            throw new IOException("Not enough space: " + bytes + " bytes");
        }
    }
}
