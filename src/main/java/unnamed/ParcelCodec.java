package unnamed;

/** Play services internal.common.zzc; only its static field is read. Library piece: declaration only. */
public final class ParcelCodec {
    public static int token;

    private ParcelCodec() {
    }
}
