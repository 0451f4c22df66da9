package unnamed;

import java.nio.file.attribute.FileAttribute;

/** Guava TempFileCreator.PermissionSupplier (a shaded copy). */
public interface FileAttributeProvider {
    FileAttribute createFilePermissions();
}
