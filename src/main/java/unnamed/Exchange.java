package unnamed;

import java.io.IOException;

/** OkHttp Exchange: one request/response exchange; declaration only. */
public abstract class Exchange {
    public abstract SocketStreams newWebSocketStreams() throws IOException;

    public abstract Object bodyComplete(boolean responseDone, boolean requestDone, IOException error);
}
