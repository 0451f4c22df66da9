/*
 * Holds an immutable record of a provider artifact: file name, URL, SHA-256 string and byte size,
 * with value equality and hashing over all four fields.
 */
package unnamed;

public final class ProviderArtifact {
    public final String fileName;
    public final String url;
    public final String sha256;
    public final long sizeBytes;

    public ProviderArtifact(String fileName, String url, String sha256, long sizeBytes) {
        this.fileName = fileName;
        this.url = url;
        this.sha256 = sha256;
        this.sizeBytes = sizeBytes;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ProviderArtifact)) {
            return false;
        }
        ProviderArtifact other = (ProviderArtifact) obj;
        return this.fileName.equals(other.fileName) && this.url.equals(other.url) && this.sha256.equals(other.sha256) && this.sizeBytes == other.sizeBytes;
    }

    @Override
    public final int hashCode() {
        // Combines the field hashes with multiplier 31 in the order fileName, url, sha256,
        // sizeBytes, so artifacts that are equal under equals hash alike.
        return Long.hashCode(this.sizeBytes) + ((this.sha256.hashCode() + ((this.url.hashCode() + (this.fileName.hashCode() * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        // The text lists every field, the hash string included.
        return "ProviderArtifact(fileName=" + this.fileName + ", url=" + this.url + ", sha256=" + this.sha256 + ", sizeBytes=" + this.sizeBytes + ")";
    }
}
