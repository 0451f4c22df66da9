package unnamed;

/** OkHttp Request.Builder; the WebSocket copy reads the url of the request it holds. */
public class RequestBuilder {
    public Object url;
}
