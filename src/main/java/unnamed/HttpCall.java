package unnamed;

/** OkHttp RealCall as the WebSocket upgrade callback receives it. */
public class HttpCall {
}
