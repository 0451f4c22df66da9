/*
 * Download outcome that carries an error code and a message, compared and hashed by both values.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class ErrorResult extends DownloadResult {
    public final int code;
    public final String message;

    public ErrorResult(int code, String message) {
        super();
        this.code = code;
        this.message = message;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ErrorResult)) {
            return false;
        }
        if (this.code != ((ErrorResult) other).code) {
            return false;
        }
        return Intrinsics.areEqual(this.message, ((ErrorResult) other).message);
    }

    @Override
    public final int hashCode() {
        // Weights the code by 31 and adds the message hash; for code 2 and message "a", that is 62
        // + 97 = 159.
        return this.message.hashCode() + Integer.hashCode(this.code) * 0x1F;
    }

    @Override
    public final String toString() {
        return "Error(code=" + this.code + ", message=" + this.message + ")";
    }
}
