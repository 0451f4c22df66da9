/*
 * Holds an immutable camera state made of a non-zero type code and an optional error, with value
 * equality, hashing and a readable text form.
 */
package unnamed;

public final class CameraState {
    public final CameraError error;
    public final int type;

    /**
     * A zero type is rejected by calling NullChecks.reportNull and then throw null, which raises a
     * NullPointerException. A null cameraError is allowed.
     */
    public CameraState(int type, CameraError cameraError) {
        if (type == 0) {
            NullChecks.reportNull("Null type");
            throw null;
        }
        this.type = type;
        this.error = cameraError;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof CameraState)) {
            return false;
        }
        CameraState cameraState = (CameraState) obj;
        if (StringUtils.isEqual(this.type, cameraState.type)) {
            CameraError otherError = cameraState.error;
            CameraError ownError = this.error;
            // The errors match when both are null or when the own error's equals accepts the
            // other.
            if (ownError == null ? otherError == null : ownError.equals(otherError)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The error's hash is XORed into the mixed type hash, and a null error counts as 0.
        int typeHash = (StringUtils.hashOf(this.type) ^ 1000003) * 1000003;
        CameraError cameraError = this.error;
        return (cameraError == null ? 0 : cameraError.hashCode()) ^ typeHash;
    }

    @Override
    public final String toString() {
        return "CameraState{type=" + StringUtils.nameOf(this.type) + ", error=" + this.error + "}";
    }
}
