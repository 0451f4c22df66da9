package unnamed;

/** A Function0 under R8's names: one action, run as toEvents (StreamResponse) or release (awaitClose's block). */
public interface ChannelHandleHelper {
    Object toEvents();

    default void release() {
        toEvents();
    }
}
