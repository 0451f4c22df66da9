package unnamed;

/** The owner of a WebSocket listener, told when the socket opens or fails. */
public abstract class SocketChannel {
    public abstract void onOpen();

    public abstract void onFailure(Throwable error);

    public static void notifyOpen(SocketChannel channel) {
        channel.onOpen();
    }

    public static void notifyFailure(SocketChannel channel, Throwable error) {
        channel.onFailure(error);
    }
}
