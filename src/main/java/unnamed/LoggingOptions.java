/*
 * Holds a library name for logging options whose other settings are fixed, with equality and
 * hashing on the name alone.
 */
package unnamed;

public final class LoggingOptions {
    public final String libraryName;

    public LoggingOptions(String libraryName) {
        this.libraryName = libraryName;
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof LoggingOptions)) {
            return false;
        }
        LoggingOptions other = (LoggingOptions) object;
        return libraryName.equals(other.libraryName);
    }

    @Override
    public final int hashCode() {
        // Only libraryName varies here and the other terms are constants, so equal names give
        // equal hashes, as equals requires.
        return ((libraryName.hashCode() ^ 1000003) * 1000003 ^ 1231) * 1000003 ^ 1;
    }

    @Override
    public final String toString() {
        // The other settings in the text are literals, matching the fixed terms in hashCode.
        return StringUtils.concat("MLKitLoggingOptions{libraryName=", libraryName, ", enableFirelog=true, firelogEventType=1}");
    }
}
