package unnamed;

/** Guava TempFileCreator (a shaded copy): the permissions of new temporary files. */
public final class SecureFiles {
    public static FileAttributeProvider PROVIDER;

    private SecureFiles() {
    }
}
