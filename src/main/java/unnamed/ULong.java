package unnamed;

/** kotlin.ULong boxed: the unsigned value in its signed 64-bit form. */
public final class ULong {
    public final long data;

    public ULong(long data) {
        this.data = data;
    }
}
