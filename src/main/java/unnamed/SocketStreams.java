package unnamed;

import java.io.Closeable;

/** OkHttp RealWebSocket.Streams: the source and sink of an upgraded connection. */
public abstract class SocketStreams implements Closeable {
    public final boolean client;

    protected SocketStreams(boolean client) {
        this.client = client;
    }
}
