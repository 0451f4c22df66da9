package unnamed;

import java.io.IOException;
import java.util.ArrayDeque;

/** OkHttp RealWebSocket; declaration only (the app's gateway socket is okhttp3's own). */
public abstract class RealSocket {
    /** The listener of the socket and the object that owns it. */
    public static class Listener {
        public Object owner;
    }

    public final ArrayDeque messageQueue = new ArrayDeque<>();
    public Listener listener;
    public WebSocketExtensions extensions;

    public abstract void checkUpgradeSuccess(HttpResponse response, Exchange exchange) throws IOException;

    public abstract void failWebSocket(Exception error);

    public abstract boolean close(int code, String reason);

    public abstract void initReaderAndWriter(String name, SocketStreams streams) throws IOException;

    public abstract void loopReader() throws IOException;
}
