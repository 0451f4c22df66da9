/*
 * Prepares disk space for large files and checks file contents. allocateStorage asks
 * StorageManager how many bytes can be made available on the volume holding a file, reserves the
 * requested amount when it fits, and otherwise fails with a message in gigabytes. sha256Hex
 * streams a file through SHA-256 and returns the digest as lowercase hex.
 */
package unnamed;

import android.content.Context;
import android.os.storage.StorageManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Locale;
import java.util.UUID;
import kotlin.io.CloseableKt;

public abstract class StorageUtils {
    public static final void allocateStorage(Context context, File file, long bytes, String label) {
        try {
            label.getClass();
            // A zero or negative size needs no reservation, so the method returns at once.
            if (bytes <= 0) {
                return;
            }
            StorageManager storageManager = (StorageManager) context.getSystemService(StorageManager.class);
            UUID uuidForPath = storageManager.getUuidForPath(file);
            uuidForPath.getClass();
            // Allocatable bytes can include space the system is able to free, such as cached data,
            // not only the space free right now.
            long allocatableBytes = storageManager.getAllocatableBytes(uuidForPath);
            if (allocatableBytes >= bytes) {
                try {
                    storageManager.allocateBytes(uuidForPath, bytes);
                    return;
                } catch (IOException e) {
                    // An allocation failure is rethrown with the label, so the caller can tell
                    // which storage request failed.
                    throw new IllegalStateException("Android could not prepare storage for " + label, e);
                }
            }
            // Sizes are shown in decimal gigabytes with one decimal place; for example, 2500000000
            // bytes prints as 2.5.
            String required = String.format(Locale.US, "%.1f", ((double) bytes) / 1.0E9d);
            String freeable = String.format(Locale.US, "%.1f", ((double) allocatableBytes) / 1.0E9d);
            Errors.fail("Not enough storage for " + label + ": about " + required + " GB required, up to " + freeable + " GB can be freed");
        } catch (Throwable thrown) {
            // Checked exceptions pass through unwrapped, although the method declares none.
            throw sneakyThrow(thrown);
        }
    }

    public static final String sha256Hex(File file) throws IOException, NoSuchAlgorithmException {
        MessageDigest instance = MessageDigest.getInstance("SHA-256");
        FileInputStream fileInputStream = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            while (true) {
                int read = fileInputStream.read(buffer);
                if (read < 0) {
                    break;
                }
                instance.update(buffer, 0, read);
            }
        } catch (Throwable th) {
            // closeFinally closes the stream and keeps the read error as the primary exception.
            CloseableKt.closeFinally(fileInputStream, th);
            throw th;
        }
        fileInputStream.close();
        byte[] digest = instance.digest();
        digest.getClass();
        StringBuilder sb = new StringBuilder();
        sb.append("");
        int i = 0;
        for (byte b : digest) {
            i++;
            if (i > 1) {
                sb.append("");
            }
            // Each byte becomes two lowercase hex digits, so the 32-byte digest yields 64
            // characters.
            sb.append(String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(b)}, 1)));
        }
        sb.append("");
        return sb.toString();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
