package unnamed;

/** A Function0 under the names the code calls: one action, run as toEvents (StreamResponse) or release (awaitClose's block). */
public interface ChannelHandleHelper {
    Object toEvents();

    default void release() {
        toEvents();
    }
}
