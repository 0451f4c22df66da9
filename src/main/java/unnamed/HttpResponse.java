package unnamed;

import okhttp3.Headers;
import okhttp3.ResponseBody;

/** OkHttp Response as the tree reads it: the exchange that produced it and its headers. */
public class HttpResponse {
    public Exchange exchange;
    public Headers headers;
    public ResponseBody body;

    /** A builder holding this response's fields. */
    public HttpResponseBuilder newBuilder() {
        HttpResponseBuilder builder = new HttpResponseBuilder();
        builder.exchange = exchange;
        builder.headers = headers;
        builder.body = body;
        return builder;
    }
}
